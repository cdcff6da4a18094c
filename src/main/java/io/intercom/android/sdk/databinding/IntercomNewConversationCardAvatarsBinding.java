package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.intercom.android.sdk.R;

/**
 * Binding for intercom_new_conversation_card_avatars: up to three of the team's avatars.
 */
public final class IntercomNewConversationCardAvatarsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView helpCenterArticleAvatar1;

  @NonNull
  public final ImageView helpCenterArticleAvatar2;

  @NonNull
  public final ImageView helpCenterArticleAvatar3;

  private IntercomNewConversationCardAvatarsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView helpCenterArticleAvatar1,
      @NonNull ImageView helpCenterArticleAvatar2,
      @NonNull ImageView helpCenterArticleAvatar3) {
    this.rootView = rootView;
    this.helpCenterArticleAvatar1 = helpCenterArticleAvatar1;
    this.helpCenterArticleAvatar2 = helpCenterArticleAvatar2;
    this.helpCenterArticleAvatar3 = helpCenterArticleAvatar3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomNewConversationCardAvatarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomNewConversationCardAvatarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intercom_new_conversation_card_avatars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomNewConversationCardAvatarsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.help_center_article_avatar_1;
      ImageView helpCenterArticleAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterArticleAvatar1 == null) {
        break missingId;
      }

      id = R.id.help_center_article_avatar_2;
      ImageView helpCenterArticleAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterArticleAvatar2 == null) {
        break missingId;
      }

      id = R.id.help_center_article_avatar_3;
      ImageView helpCenterArticleAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterArticleAvatar3 == null) {
        break missingId;
      }

      return new IntercomNewConversationCardAvatarsBinding((LinearLayout) rootView, helpCenterArticleAvatar1, helpCenterArticleAvatar2, helpCenterArticleAvatar3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
