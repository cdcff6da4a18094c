/*
 * Wraps the root of the team-help avatars layout, which exposes no child views by id. inflate
 * builds the layout, attaches it if asked, and passes the root to bind, which only stores that
 * root.
 */
package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.intercom.android.sdk.R;

/**
 * Binding for intercom_view_help_center_team_help_avatars: the team's avatars side by side.
 */
public final class IntercomViewHelpCenterTeamHelpAvatarsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IntercomViewHelpCenterTeamHelpAvatarsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomViewHelpCenterTeamHelpAvatarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomViewHelpCenterTeamHelpAvatarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is this layout's root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.intercom_view_help_center_team_help_avatars, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomViewHelpCenterTeamHelpAvatarsBinding bind(@NonNull View rootView) {
    // No children are looked up, so no missing-id error can occur here; only the cast to
    // LinearLayout can fail.
    return new IntercomViewHelpCenterTeamHelpAvatarsBinding((LinearLayout) rootView);
  }
}
