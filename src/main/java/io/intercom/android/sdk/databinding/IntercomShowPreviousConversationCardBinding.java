/*
 * Holds a reference to the see-previous text of the card that leads to earlier conversations.
 * inflate builds the layout, optionally attaches it, and calls bind. bind either finds that text
 * view or throws an exception that names its id.
 */
package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.intercom.android.sdk.R;

/**
 * Binding for intercom_show_previous_conversation_card: the home card that leads to earlier conversations.
 */
public final class IntercomShowPreviousConversationCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout, so a root of any other class
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView intercomTextviewSeePrevious;

  private IntercomShowPreviousConversationCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView intercomTextviewSeePrevious) {
    this.rootView = rootView;
    this.intercomTextviewSeePrevious = intercomTextviewSeePrevious;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomShowPreviousConversationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomShowPreviousConversationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because attaching through the inflater would return the parent
    // rather than this layout's root. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.intercom_show_previous_conversation_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomShowPreviousConversationCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Keeps the id of the lookup in progress, so the throw below can name the view the layout
      // lacks.
      id = R.id.intercom_textview_see_previous;
      TextView intercomTextviewSeePrevious = ViewBindings.findChildViewById(rootView, id);
      if (intercomTextviewSeePrevious == null) {
        break missingId;
      }

      return new IntercomShowPreviousConversationCardBinding((LinearLayout) rootView, intercomTextviewSeePrevious);
    }
    // Converts the id into its package:id/name resource name; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
