/*
 * Binds the help center fragment layout, whose ConstraintLayout root holds a toolbar with a
 * divider, a RecyclerView for collections, a shimmer loading view, and error views with a retry
 * button. bind resolves all seven required children in field order and builds the holder only when
 * each one is found; the first absent view ends binding with a NullPointerException that names it.
 * The holder gives callers direct references to every one of these views, including a Group
 * through which several error views can be toggled at once.
 */
package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.intercom.android.sdk.R;
import io.intercom.android.sdk.views.IntercomShimmerLayout;

public final class IntercomFragmentHelpCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView collectionListErrorTextView;

  /**
   * A ConstraintLayout Group; setting its visibility changes every view it references, and the
   * layout defines which views those are.
   */
  @NonNull
  public final Group collectionListErrorViews;

  /**
   * Typed as the SDK's IntercomShimmerLayout; if the layout declared another class under this id,
   * the assignment in bind would throw ClassCastException.
   */
  @NonNull
  public final IntercomShimmerLayout collectionListLoadingView;

  @NonNull
  public final RecyclerView collectionListRecyclerView;

  @NonNull
  public final TextView collectionListRetryButton;

  @NonNull
  public final Toolbar collectionListToolbar;

  /**
   * A plain View, so only its presence is checked and no specific widget type is required.
   */
  @NonNull
  public final View toolbarDivider;

  private IntercomFragmentHelpCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView collectionListErrorTextView, @NonNull Group collectionListErrorViews,
      @NonNull IntercomShimmerLayout collectionListLoadingView,
      @NonNull RecyclerView collectionListRecyclerView,
      @NonNull TextView collectionListRetryButton, @NonNull Toolbar collectionListToolbar,
      @NonNull View toolbarDivider) {
    this.rootView = rootView;
    this.collectionListErrorTextView = collectionListErrorTextView;
    this.collectionListErrorViews = collectionListErrorViews;
    this.collectionListLoadingView = collectionListLoadingView;
    this.collectionListRecyclerView = collectionListRecyclerView;
    this.collectionListRetryButton = collectionListRetryButton;
    this.collectionListToolbar = collectionListToolbar;
    this.toolbarDivider = toolbarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomFragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomFragmentHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached with the parent's layout params; addView runs only on request and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.intercom_fragment_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomFragmentHelpCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each of the seven lookups, so the value left after a break names the
    // view that failed.
    missingId: {
      id = R.id.collection_list_error_text_view;
      TextView collectionListErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (collectionListErrorTextView == null) {
        break missingId;
      }

      id = R.id.collection_list_error_views;
      Group collectionListErrorViews = ViewBindings.findChildViewById(rootView, id);
      if (collectionListErrorViews == null) {
        break missingId;
      }

      id = R.id.collection_list_loading_view;
      IntercomShimmerLayout collectionListLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (collectionListLoadingView == null) {
        break missingId;
      }

      id = R.id.collection_list_recycler_view;
      RecyclerView collectionListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (collectionListRecyclerView == null) {
        break missingId;
      }

      id = R.id.collection_list_retry_button;
      TextView collectionListRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (collectionListRetryButton == null) {
        break missingId;
      }

      id = R.id.collection_list_toolbar;
      Toolbar collectionListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collectionListToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_divider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root is cast, so a layout whose root is
      // not a ConstraintLayout throws ClassCastException here.
      return new IntercomFragmentHelpCenterBinding((ConstraintLayout) rootView,
          collectionListErrorTextView, collectionListErrorViews, collectionListLoadingView,
          collectionListRecyclerView, collectionListRetryButton, collectionListToolbar,
          toolbarDivider);
    }
    // For example, a layout without the divider passes six checks, leaves id at
    // R.id.toolbar_divider, and throws with a message ending <package>:id/toolbar_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
