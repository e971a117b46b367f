/*
 * Gives typed access to a layout whose only required child is a FragmentContainerView. A bottom
 * navigation view, a floating action button and a navigation view are looked up but kept even when
 * absent. bind succeeds whenever the container is found, and the other three fields may then be
 * null. The root is stored as a plain View with no cast, so bind accepts any root class.
 */
package store.stefano.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import store.stefano.appstore.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Nullable, like fab and navView. Code using these three fields must check for null before
   * calling methods on them.
   */
  @Nullable
  public final BottomNavigationView bottomNavView;

  @Nullable
  public final FloatingActionButton fab;

  @NonNull
  public final FragmentContainerView navHostFragmentContentMain;

  @Nullable
  public final NavigationView navView;

  private ContentMainBinding(@NonNull View rootView, @Nullable BottomNavigationView bottomNavView,
      @Nullable FloatingActionButton fab, @NonNull FragmentContainerView navHostFragmentContentMain,
      @Nullable NavigationView navView) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.fab = fab;
    this.navHostFragmentContentMain = navHostFragmentContentMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only provides layout params; attaching to it is done
    // separately, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Only the nav host fragment is required; the other views may be null.
    int id;
    missingId: {
      id = R.id.bottom_nav_view;
      // No null check follows, so a missing view simply leaves this local null and it is passed to
      // the constructor as is.
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nav_host_fragment_content_main;
      // The only lookup that can break out. The optional lookups above and below also reassign id,
      // but a break can only happen right here, so the error always names this container's id.
      FragmentContainerView navHostFragmentContentMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);

      // The root is passed without a cast, so unlike the other bindings this step cannot throw
      // ClassCastException.
      return new ContentMainBinding(rootView, bottomNavView, fab, navHostFragmentContentMain,
          navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
