/*
 * Gives typed access to the login screen's views, with a ScrollView as root, so callers use fields
 * instead of looking views up by id. Both inflate overloads build the view tree and hand its root
 * to bind. bind finds each of the seven child views, stops at the first one it cannot find, and
 * builds the binding only when all seven are present. The fields are final, so a binding stays
 * tied to the single tree it was made from, and a new tree needs a new binding.
 */
package store.stefano.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

import store.stefano.appstore.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final LinearProgressIndicator loginProgress;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final MaterialButton refreshVinButton;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextView vinValue;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton loginButton,
      @NonNull TextView loginError, @NonNull LinearProgressIndicator loginProgress,
      @NonNull TextInputEditText passwordInput, @NonNull MaterialButton refreshVinButton,
      @NonNull TextInputEditText usernameInput, @NonNull TextView vinValue) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginError = loginError;
    this.loginProgress = loginProgress;
    this.passwordInput = passwordInput;
    this.refreshVinButton = refreshVinButton;
    this.usernameInput = usernameInput;
    this.vinValue = vinValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is attached
    // nowhere; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still derive the root's
    // layout params from it; attaching happens in the step below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      id = R.id.login_button;
      // id is reassigned before each lookup, so after a break it holds the first missing id in
      // this order. If both login_button and login_error were absent, only login_button would be
      // reported.
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_error;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.login_progress;
      LinearProgressIndicator loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.refresh_vin_button;
      MaterialButton refreshVinButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshVinButton == null) {
        break missingId;
      }

      id = R.id.username_input;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.vin_value;
      TextView vinValue = ViewBindings.findChildViewById(rootView, id);
      if (vinValue == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new ActivityLoginBinding((ScrollView) rootView, loginButton, loginError,
          loginProgress, passwordInput, refreshVinButton, usernameInput, vinValue);
    }
    // getResourceName turns the numeric id into its full name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
