/*
 * Holds a reference to the single title view of a help-center section list item. inflate builds
 * the layout, optionally attaches it to a parent, and passes the root to bind. bind finds the
 * title or throws an exception that names the missing id.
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
 * Binding for intercom_section_list_item: a section's title in the help center list.
 */
public final class IntercomSectionListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout, so a root of another class
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView intercomSectionTitle;

  private IntercomSectionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView intercomSectionTitle) {
    this.rootView = rootView;
    this.intercomSectionTitle = intercomSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomSectionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomSectionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout's own root; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.intercom_section_list_item, parent, false);
    // Attaching requires a non-null parent; with null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomSectionListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id stays set after a failed lookup, so the throw below can name it.
      id = R.id.intercom_section_title;
      TextView intercomSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (intercomSectionTitle == null) {
        break missingId;
      }

      return new IntercomSectionListItemBinding((ConstraintLayout) rootView, intercomSectionTitle);
    }
    // Resolves the id to its package:id/name form for the error message; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
