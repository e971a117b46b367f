/*
 * Binds a layout made of a single CheckedTextView. The root and navTitle are therefore one object,
 * and bind only checks for null and casts.
 */
package store.stefano.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import store.stefano.appstore.R;

public final class ItemSideNavBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView navTitle;

  private ItemSideNavBinding(@NonNull CheckedTextView rootView, @NonNull CheckedTextView navTitle) {
    this.rootView = rootView;
    this.navTitle = navTitle;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSideNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSideNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_side_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSideNavBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so this explicit check rejects a null root with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the title view, so no child lookup happens. A root of any other class
    // throws ClassCastException here.
    CheckedTextView navTitle = (CheckedTextView) rootView;

    return new ItemSideNavBinding((CheckedTextView) rootView, navTitle);
  }
}
