/*
 * Binds the article list item layout, a ConstraintLayout root holding one required title TextView;
 * inflate loads the layout and hands its root to bind, which returns the holder or throws a
 * NullPointerException naming the absent id.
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

public final class IntercomArticleListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView intercomArticleTitle;

  /**
   * Only bind calls this, after checking that the title exists, so the fields are never null.
   */
  private IntercomArticleListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView intercomArticleTitle) {
    this.rootView = rootView;
    this.intercomArticleTitle = intercomArticleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomArticleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomArticleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by addView only on request; attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.intercom_article_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomArticleListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.intercom_article_title;
      TextView intercomArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (intercomArticleTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new IntercomArticleListItemBinding((ConstraintLayout) rootView,
          intercomArticleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
