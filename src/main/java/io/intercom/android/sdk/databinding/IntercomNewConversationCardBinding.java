/*
 * Holds direct references to the views of the new-conversation card layout, so callers reach each
 * view without looking it up by id. Both inflate overloads build the layout's view tree and then
 * hand its root to bind. bind looks up all nine required children in a fixed order and wraps the
 * avatars child in its own binding. The first child it cannot find stops the lookup with an
 * exception that names that id. After construction the references never change, so one instance
 * serves the card for as long as its views live.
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
 * Binding for intercom_new_conversation_card: the home card that starts a conversation.
 */
public final class IntercomNewConversationCardBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts whatever root it is given to
   * LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newConversationCardTitle;

  @NonNull
  public final View newConversationTeammateElements;

  /**
   * Kept as a nested binding rather than a bare view, so the avatar views inside it are reached
   * through that binding's own fields.
   */
  @NonNull
  public final IntercomNewConversationCardAvatarsBinding newConversationCardAvatars;

  @NonNull
  public final TextView newConversationCardExpectationTitle;

  @NonNull
  public final TextView newConversationCardExpectationHours;

  @NonNull
  public final TextView botExpectationTitle;

  @NonNull
  public final TextView newConversationButton;

  @NonNull
  public final View seeAllLayout;

  @NonNull
  public final TextView newConversationSeePrevious;

  private IntercomNewConversationCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView newConversationCardTitle,
      @NonNull View newConversationTeammateElements,
      @NonNull IntercomNewConversationCardAvatarsBinding newConversationCardAvatars,
      @NonNull TextView newConversationCardExpectationTitle,
      @NonNull TextView newConversationCardExpectationHours,
      @NonNull TextView botExpectationTitle,
      @NonNull TextView newConversationButton,
      @NonNull View seeAllLayout,
      @NonNull TextView newConversationSeePrevious) {
    this.rootView = rootView;
    this.newConversationCardTitle = newConversationCardTitle;
    this.newConversationTeammateElements = newConversationTeammateElements;
    this.newConversationCardAvatars = newConversationCardAvatars;
    this.newConversationCardExpectationTitle = newConversationCardExpectationTitle;
    this.newConversationCardExpectationHours = newConversationCardExpectationHours;
    this.botExpectationTitle = botExpectationTitle;
    this.newConversationButton = newConversationButton;
    this.seeAllLayout = seeAllLayout;
    this.newConversationSeePrevious = newConversationSeePrevious;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomNewConversationCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and it is never attached;
    // the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomNewConversationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because inflating with attach set to true returns the parent
    // rather than the layout's root. The parent only supplies layout params, and attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.intercom_new_conversation_card, parent, false);
    // Passing true with a null parent fails at addView with a NullPointerException, so attaching
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomNewConversationCardBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, so when a lookup breaks out, this names the view
    // that was missing.
    int id;
    // Each failed lookup breaks to the throw after this block. The constructor is reached only
    // when all nine children have been found.
    missingId: {
      id = R.id.new_conversation_card_title;
      // Searches the root's child views for the id and yields null when no child has it, which
      // triggers the break below.
      TextView newConversationCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (newConversationCardTitle == null) {
        break missingId;
      }

      id = R.id.new_conversation_teammate_elements;
      View newConversationTeammateElements = ViewBindings.findChildViewById(rootView, id);
      if (newConversationTeammateElements == null) {
        break missingId;
      }

      id = R.id.new_conversation_card_avatars;
      View newConversationCardAvatars = ViewBindings.findChildViewById(rootView, id);
      if (newConversationCardAvatars == null) {
        break missingId;
      }
      // Binds the avatars child as soon as it is found, before the remaining lookups run.
      IntercomNewConversationCardAvatarsBinding binding_newConversationCardAvatars = IntercomNewConversationCardAvatarsBinding.bind(newConversationCardAvatars);

      id = R.id.new_conversation_card_expectation_title;
      TextView newConversationCardExpectationTitle = ViewBindings.findChildViewById(rootView, id);
      if (newConversationCardExpectationTitle == null) {
        break missingId;
      }

      id = R.id.new_conversation_card_expectation_hours;
      TextView newConversationCardExpectationHours = ViewBindings.findChildViewById(rootView, id);
      if (newConversationCardExpectationHours == null) {
        break missingId;
      }

      id = R.id.bot_expectation_title;
      TextView botExpectationTitle = ViewBindings.findChildViewById(rootView, id);
      if (botExpectationTitle == null) {
        break missingId;
      }

      id = R.id.new_conversation_button;
      TextView newConversationButton = ViewBindings.findChildViewById(rootView, id);
      if (newConversationButton == null) {
        break missingId;
      }

      id = R.id.see_all_layout;
      View seeAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (seeAllLayout == null) {
        break missingId;
      }

      id = R.id.new_conversation_see_previous;
      TextView newConversationSeePrevious = ViewBindings.findChildViewById(rootView, id);
      if (newConversationSeePrevious == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of any other class throws ClassCastException
      // here even when every child exists.
      return new IntercomNewConversationCardBinding((LinearLayout) rootView, newConversationCardTitle, newConversationTeammateElements, binding_newConversationCardAvatars, newConversationCardExpectationTitle, newConversationCardExpectationHours, botExpectationTitle, newConversationButton, seeAllLayout, newConversationSeePrevious);
    }
    // Turns the numeric id into its full resource name, of the form package:id/name, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
