/*
 * Binds the collections-list layout: inflate loads it, and bind finds its single required child, a
 * fragment container, then returns a holder of final references to the live views. The root
 * appears twice, as getRoot and as helpCenterRoot, and a missing child stops binding with a
 * NullPointerException that names the resource.
 */
package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.intercom.android.sdk.R;

public final class IntercomActivityCollectionsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragment;

  @NonNull
  public final ConstraintLayout helpCenterRoot;

  private IntercomActivityCollectionsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragment, @NonNull ConstraintLayout helpCenterRoot) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.helpCenterRoot = helpCenterRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomActivityCollectionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomActivityCollectionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from parent without attaching
    // the view; the addView below does the attaching instead, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.intercom_activity_collections_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomActivityCollectionsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fragment;
      FragmentContainerView fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // The root view is helpCenterRoot itself, so it is cast rather than looked up.
      ConstraintLayout helpCenterRoot = (ConstraintLayout) rootView;

      return new IntercomActivityCollectionsListBinding((ConstraintLayout) rootView, fragment,
          helpCenterRoot);
    }
    // id still holds the lookup that failed, so a missing container gives a message ending in its
    // full resource name, such as <package>:id/fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
