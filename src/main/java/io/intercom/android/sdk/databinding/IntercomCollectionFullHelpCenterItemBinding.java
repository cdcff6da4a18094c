package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.intercom.android.sdk.R;

/**
 * Binding for intercom_collection_full_help_center_item: the row that opens the full help center.
 */
public final class IntercomCollectionFullHelpCenterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private IntercomCollectionFullHelpCenterItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomCollectionFullHelpCenterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomCollectionFullHelpCenterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intercom_collection_full_help_center_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomCollectionFullHelpCenterItemBinding bind(@NonNull View rootView) {
    return new IntercomCollectionFullHelpCenterItemBinding((ConstraintLayout) rootView);
  }
}
