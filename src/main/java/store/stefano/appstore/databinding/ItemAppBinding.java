/*
 * Gives typed access to a layout with a FrameLayout root and five required children: two
 * title-like TextViews, an ImageView, a fallback TextView and a plain View. bind looks them up in
 * a fixed order and throws on the first that is missing, so a built binding never holds a null
 * field. Both the image and the fallback text must exist in the layout, because bind checks each
 * of them.
 */
package store.stefano.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import store.stefano.appstore.R;

public final class ItemAppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appCategory;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appIconFallback;

  @NonNull
  public final TextView appTitle;

  /**
   * Typed only as View. Only View members such as visibility or background are available on it
   * without a cast.
   */
  @NonNull
  public final View selectionRing;

  private ItemAppBinding(@NonNull FrameLayout rootView, @NonNull TextView appCategory,
      @NonNull ImageView appIcon, @NonNull TextView appIconFallback, @NonNull TextView appTitle,
      @NonNull View selectionRing) {
    this.rootView = rootView;
    this.appCategory = appCategory;
    this.appIcon = appIcon;
    this.appIconFallback = appIconFallback;
    this.appTitle = appTitle;
    this.selectionRing = selectionRing;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only supplies layout params; the root is added to it just when
    // attachToParent is true, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which reports its id.
    int id;
    missingId: {
      // id is updated before every lookup. If app_icon and app_title were both missing, the error
      // would name app_icon, since it is checked earlier.
      id = R.id.app_category;
      TextView appCategory = ViewBindings.findChildViewById(rootView, id);
      if (appCategory == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_icon_fallback;
      TextView appIconFallback = ViewBindings.findChildViewById(rootView, id);
      if (appIconFallback == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.selection_ring;
      View selectionRing = ViewBindings.findChildViewById(rootView, id);
      if (selectionRing == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new ItemAppBinding((FrameLayout) rootView, appCategory, appIcon, appIconFallback,
          appTitle, selectionRing);
    }
    // getResourceName converts the id into its readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
