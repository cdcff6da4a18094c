package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.intercom.android.sdk.views.IntercomErrorView;

import io.intercom.android.sdk.R;

/**
 * Binding for intercom_error_home_screen: the home's error, and its action button.
 */
public final class IntercomErrorHomeScreenBinding implements ViewBinding {
  @NonNull
  private final IntercomErrorView rootView;

  @NonNull
  public final TextView actionButton;

  private IntercomErrorHomeScreenBinding(@NonNull IntercomErrorView rootView,
      @NonNull TextView actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public IntercomErrorView getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomErrorHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomErrorHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intercom_error_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomErrorHomeScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new IntercomErrorHomeScreenBinding((IntercomErrorView) rootView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
