/*
 * Gives typed access to the main screen's views: a LinearLayout root plus twenty child views.
 * These are a RecyclerView, two NestedScrollView containers, three CheckedTextView items, several
 * LinearLayout groups, buttons, text views and one text input. Callers create the binding through
 * either inflate overload or bind. bind looks up all twenty ids in a fixed order, and either every
 * field is set or no binding exists. Because the fields are final and public, callers read and
 * change the views directly through them. The binding cannot point to a different tree after
 * construction.
 */
package store.stefano.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import store.stefano.appstore.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView appsRecycler;

  @NonNull
  public final LinearLayout contactChatCard;

  @NonNull
  public final NestedScrollView contactContainer;

  @NonNull
  public final LinearLayout contactHelpCard;

  @NonNull
  public final MaterialButton licenseCheckButton;

  @NonNull
  public final TextView licenseStatusText;

  /**
   * The three navigation fields are CheckedTextView, which keeps a checked state. Callers can mark
   * one entry as selected on the view itself.
   */
  @NonNull
  public final CheckedTextView navApps;

  @NonNull
  public final CheckedTextView navContact;

  @NonNull
  public final CheckedTextView navSettings;

  /**
   * Both containers are NestedScrollView, so each scrolls on its own inside the LinearLayout root.
   */
  @NonNull
  public final NestedScrollView settingsContainer;

  @NonNull
  public final TextView sideNavHeader;

  @NonNull
  public final LinearLayout sideNavigation;

  @NonNull
  public final MaterialButton signOutButton;

  @NonNull
  public final MaterialButton statusActionButton;

  @NonNull
  public final TextView statusAppName;

  @NonNull
  public final MaterialButton statusDeleteButton;

  @NonNull
  public final TextView statusDetail;

  @NonNull
  public final TextView statusLine;

  @NonNull
  public final LinearLayout statusPanel;

  @NonNull
  public final TextInputEditText vinInput;

  /**
   * Private, so an instance only comes from bind after all twenty lookups succeed. Many parameters
   * share a type (TextView, MaterialButton, LinearLayout), so two swapped arguments in bind's call
   * would still compile and wire the wrong view to a field. Keep the order identical to this list.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView appsRecycler,
      @NonNull LinearLayout contactChatCard, @NonNull NestedScrollView contactContainer,
      @NonNull LinearLayout contactHelpCard, @NonNull MaterialButton licenseCheckButton,
      @NonNull TextView licenseStatusText, @NonNull CheckedTextView navApps,
      @NonNull CheckedTextView navContact, @NonNull CheckedTextView navSettings,
      @NonNull NestedScrollView settingsContainer, @NonNull TextView sideNavHeader,
      @NonNull LinearLayout sideNavigation, @NonNull MaterialButton signOutButton,
      @NonNull MaterialButton statusActionButton, @NonNull TextView statusAppName,
      @NonNull MaterialButton statusDeleteButton, @NonNull TextView statusDetail,
      @NonNull TextView statusLine, @NonNull LinearLayout statusPanel,
      @NonNull TextInputEditText vinInput) {
    this.rootView = rootView;
    this.appsRecycler = appsRecycler;
    this.contactChatCard = contactChatCard;
    this.contactContainer = contactContainer;
    this.contactHelpCard = contactHelpCard;
    this.licenseCheckButton = licenseCheckButton;
    this.licenseStatusText = licenseStatusText;
    this.navApps = navApps;
    this.navContact = navContact;
    this.navSettings = navSettings;
    this.settingsContainer = settingsContainer;
    this.sideNavHeader = sideNavHeader;
    this.sideNavigation = sideNavigation;
    this.signOutButton = signOutButton;
    this.statusActionButton = statusActionButton;
    this.statusAppName = statusAppName;
    this.statusDeleteButton = statusDeleteButton;
    this.statusDetail = statusDetail;
    this.statusLine = statusLine;
    this.statusPanel = statusPanel;
    this.vinInput = vinInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller adds getRoot() to the window or a
    // container afterwards, and until then the root carries no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, even when a parent exists. The parent only supplies layout
    // params; attaching is the separate explicit step that follows.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      // Each lookup first stores its id in id. A break therefore leaves id set to the view that
      // was not found, and the error below can name it. The checks run in this listed order, so
      // when several views are missing only the first one in this sequence is reported.
      id = R.id.apps_recycler;
      // findChildViewById searches below the given root. A view with a matching id elsewhere in
      // the window is not picked up.
      RecyclerView appsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (appsRecycler == null) {
        break missingId;
      }

      id = R.id.contact_chat_card;
      LinearLayout contactChatCard = ViewBindings.findChildViewById(rootView, id);
      if (contactChatCard == null) {
        break missingId;
      }

      id = R.id.contact_container;
      NestedScrollView contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.contact_help_card;
      LinearLayout contactHelpCard = ViewBindings.findChildViewById(rootView, id);
      if (contactHelpCard == null) {
        break missingId;
      }

      id = R.id.license_check_button;
      MaterialButton licenseCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (licenseCheckButton == null) {
        break missingId;
      }

      id = R.id.license_status_text;
      TextView licenseStatusText = ViewBindings.findChildViewById(rootView, id);
      if (licenseStatusText == null) {
        break missingId;
      }

      id = R.id.nav_apps;
      CheckedTextView navApps = ViewBindings.findChildViewById(rootView, id);
      if (navApps == null) {
        break missingId;
      }

      id = R.id.nav_contact;
      CheckedTextView navContact = ViewBindings.findChildViewById(rootView, id);
      if (navContact == null) {
        break missingId;
      }

      id = R.id.nav_settings;
      CheckedTextView navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.settings_container;
      NestedScrollView settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.side_nav_header;
      TextView sideNavHeader = ViewBindings.findChildViewById(rootView, id);
      if (sideNavHeader == null) {
        break missingId;
      }

      id = R.id.side_navigation;
      LinearLayout sideNavigation = ViewBindings.findChildViewById(rootView, id);
      if (sideNavigation == null) {
        break missingId;
      }

      id = R.id.sign_out_button;
      MaterialButton signOutButton = ViewBindings.findChildViewById(rootView, id);
      if (signOutButton == null) {
        break missingId;
      }

      id = R.id.status_action_button;
      MaterialButton statusActionButton = ViewBindings.findChildViewById(rootView, id);
      if (statusActionButton == null) {
        break missingId;
      }

      id = R.id.status_app_name;
      TextView statusAppName = ViewBindings.findChildViewById(rootView, id);
      if (statusAppName == null) {
        break missingId;
      }

      id = R.id.status_delete_button;
      MaterialButton statusDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (statusDeleteButton == null) {
        break missingId;
      }

      id = R.id.status_detail;
      TextView statusDetail = ViewBindings.findChildViewById(rootView, id);
      if (statusDetail == null) {
        break missingId;
      }

      id = R.id.status_line;
      TextView statusLine = ViewBindings.findChildViewById(rootView, id);
      if (statusLine == null) {
        break missingId;
      }

      id = R.id.status_panel;
      LinearLayout statusPanel = ViewBindings.findChildViewById(rootView, id);
      if (statusPanel == null) {
        break missingId;
      }

      // The last required lookup; passing it means all twenty views exist.
      id = R.id.vin_input;
      TextInputEditText vinInput = ViewBindings.findChildViewById(rootView, id);
      if (vinInput == null) {
        break missingId;
      }

      // Runs only when no break occurred. The cast throws ClassCastException if the root given to
      // bind is not a LinearLayout, for example when bind gets a child view instead of the
      // layout's root.
      return new ActivityMainBinding((LinearLayout) rootView, appsRecycler, contactChatCard,
          contactContainer, contactHelpCard, licenseCheckButton, licenseStatusText, navApps,
          navContact, navSettings, settingsContainer, sideNavHeader, sideNavigation, signOutButton,
          statusActionButton, statusAppName, statusDeleteButton, statusDetail, statusLine,
          statusPanel, vinInput);
    }
    // Turns the numeric id left in id into its full resource name for the message. The exception
    // is always NullPointerException, not an Android-specific type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
