/*
 * Binds the article search card, whose LinearLayout root holds an avatar row, a Compose view for
 * suggestions, a search button and two titles. bind checks each required child in a fixed order,
 * delegating the avatar row to IntercomViewHelpCenterTeamHelpAvatarsBinding so that row's own
 * children are validated too, and the first missing view ends binding with a NullPointerException
 * naming it. The root is exposed both through getRoot and as articleSearchCardLayout.
 */
package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.intercom.android.sdk.R;

public final class IntercomArticleSearchCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the avatar row rather than a bare view, so callers reach that row's
   * children through it.
   */
  @NonNull
  public final IntercomViewHelpCenterTeamHelpAvatarsBinding articleCardAvatars;

  @NonNull
  public final ConstraintLayout articleCardAvatarsLayout;

  @NonNull
  public final ComposeView articleCardSuggestions;

  @NonNull
  public final TextView articleSearchButton;

  @NonNull
  public final LinearLayout articleSearchCardLayout;

  @NonNull
  public final TextView articleSearchTitle;

  @NonNull
  public final TextView teammateTitle;

  private IntercomArticleSearchCardBinding(@NonNull LinearLayout rootView,
      @NonNull IntercomViewHelpCenterTeamHelpAvatarsBinding articleCardAvatars,
      @NonNull ConstraintLayout articleCardAvatarsLayout,
      @NonNull ComposeView articleCardSuggestions, @NonNull TextView articleSearchButton,
      @NonNull LinearLayout articleSearchCardLayout, @NonNull TextView articleSearchTitle,
      @NonNull TextView teammateTitle) {
    this.rootView = rootView;
    this.articleCardAvatars = articleCardAvatars;
    this.articleCardAvatarsLayout = articleCardAvatarsLayout;
    this.articleCardSuggestions = articleCardSuggestions;
    this.articleSearchButton = articleSearchButton;
    this.articleSearchCardLayout = articleSearchCardLayout;
    this.articleSearchTitle = articleSearchTitle;
    this.teammateTitle = teammateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomArticleSearchCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomArticleSearchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView runs only when asked and then requires a non-null parent.
    View root = inflater.inflate(R.layout.intercom_article_search_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomArticleSearchCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes id before searching, so after any break id names the view that was
    // missing.
    missingId: {
      id = R.id.article_card_avatars;
      View articleCardAvatars = ViewBindings.findChildViewById(rootView, id);
      if (articleCardAvatars == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so a missing child inside the avatar row
      // throws from that class before a missing article_card_avatars_layout or title here is
      // reported.
      IntercomViewHelpCenterTeamHelpAvatarsBinding articleCardAvatarsBinding = IntercomViewHelpCenterTeamHelpAvatarsBinding.bind(articleCardAvatars);

      id = R.id.article_card_avatars_layout;
      ConstraintLayout articleCardAvatarsLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleCardAvatarsLayout == null) {
        break missingId;
      }

      id = R.id.article_card_suggestions;
      ComposeView articleCardSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (articleCardSuggestions == null) {
        break missingId;
      }

      id = R.id.article_search_button;
      TextView articleSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (articleSearchButton == null) {
        break missingId;
      }

      // The root itself is this layout, so it is cast, not searched for; a root that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout articleSearchCardLayout = (LinearLayout) rootView;

      id = R.id.article_search_title;
      TextView articleSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleSearchTitle == null) {
        break missingId;
      }

      id = R.id.teammate_title;
      TextView teammateTitle = ViewBindings.findChildViewById(rootView, id);
      if (teammateTitle == null) {
        break missingId;
      }

      return new IntercomArticleSearchCardBinding((LinearLayout) rootView, articleCardAvatarsBinding,
          articleCardAvatarsLayout, articleCardSuggestions, articleSearchButton,
          articleSearchCardLayout, articleSearchTitle, teammateTitle);
    }
    // For example, if teammate_title is absent, every earlier check passes, id holds
    // R.id.teammate_title, and the message ends with <package>:id/teammate_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
