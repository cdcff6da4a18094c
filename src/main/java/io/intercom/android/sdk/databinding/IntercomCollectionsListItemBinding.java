/*
 * Binds the collection list item layout, a ConstraintLayout root with a title and a description
 * TextView. inflate loads the layout and passes its root to bind, which resolves the description
 * and then the title and returns the holder, or throws a NullPointerException naming the first
 * view it cannot find.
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

public final class IntercomCollectionsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView collectionDescription;

  @NonNull
  public final TextView collectionTitle;

  /**
   * Reached only from bind once both views are found, so neither field is null.
   */
  private IntercomCollectionsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView collectionDescription, @NonNull TextView collectionTitle) {
    this.rootView = rootView;
    this.collectionDescription = collectionDescription;
    this.collectionTitle = collectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntercomCollectionsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntercomCollectionsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.intercom_collections_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntercomCollectionsListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run description first, so a layout lacking both reports collection_description, not
    // collection_title.
    missingId: {
      id = R.id.collection_description;
      TextView collectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (collectionDescription == null) {
        break missingId;
      }

      id = R.id.collection_title;
      TextView collectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (collectionTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new IntercomCollectionsListItemBinding((ConstraintLayout) rootView,
          collectionDescription, collectionTitle);
    }
    // id holds the failed lookup, so the message ends in its full resource name, such as
    // <package>:id/collection_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
