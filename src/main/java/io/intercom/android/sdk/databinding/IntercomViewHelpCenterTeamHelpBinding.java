/*
 * Holds references to the four views of the team-help block: a divider, a title, a subtitle and a
 * send-message button. inflate builds the layout, attaches it if asked, and calls bind. bind looks
 * up the four children in order and throws on the first one that is absent, naming its id.
 * renderTeamPresence fills the title and subtitle and wires the button through these fields.
 */
package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.intercom.android.sdk.R;

/**
 * Binding for intercom_view_help_center_team_help: who can help, and the button to message them.
 */
public final class IntercomViewHelpCenterTeamHelpBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View because only its presence and layout matter, not its class.
   */
  @NonNull
  public final View helpCenterArticleContactDivider;

  @NonNull
  public final TextView teamHelpTitle;

  @NonNull
  public final TextView teamHelpSubtitle;

  /**
   * Typed as a TextView even though it serves as a button, so the click listener is set on a
   * TextView.
   */
  @NonNull
  public final TextView teamHelpSendMessageButton;

  private IntercomViewHelpCenterTeamHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull View helpCenterArticleContactDivider,
      @NonNull TextView teamHelpTitle,
      @NonNull TextView teamHelpSubtitle,
      @NonNull TextView teamHelpSendMessageButton) {
    this.rootView = rootView;
    this.helpCenterArticleContactDivider = helpCenterArticleContactDivider;
    this.teamHelpTitle = teamHelpTitle;
    this.teamHelpSubtitle = teamHelpSubtitle;
    this.teamHelpSendMessageButton = teamHelpSendMessageButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomViewHelpCenterTeamHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomViewHelpCenterTeamHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is this layout's root and the parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.intercom_view_help_center_team_help, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomViewHelpCenterTeamHelpBinding bind(@NonNull View rootView) {
    // Always set to the id being looked up, so after a break it identifies the view that is
    // missing.
    int id;
    // A null lookup breaks straight to the throw below; all four views must exist before the
    // constructor runs.
    missingId: {
      id = R.id.help_center_article_contact_divider;
      View helpCenterArticleContactDivider = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterArticleContactDivider == null) {
        break missingId;
      }

      id = R.id.team_help_title;
      TextView teamHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (teamHelpTitle == null) {
        break missingId;
      }

      id = R.id.team_help_subtitle;
      TextView teamHelpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (teamHelpSubtitle == null) {
        break missingId;
      }

      id = R.id.team_help_send_message_button;
      TextView teamHelpSendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (teamHelpSendMessageButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups have succeeded.
      return new IntercomViewHelpCenterTeamHelpBinding((ConstraintLayout) rootView, helpCenterArticleContactDivider, teamHelpTitle, teamHelpSubtitle, teamHelpSendMessageButton);
    }
    // Resolves the id to its package:id/name form for the exception message; bind never returns
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
