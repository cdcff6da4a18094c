/*
 * Binds the two views of the intercom_row_temporary_expectations layout, a text view and an image
 * view, to typed fields on a ConstraintLayout root. Either inflate overload creates the layout and
 * hands it to bind. bind looks up both children and either builds the binding or throws a
 * NullPointerException naming the first missing id.
 */
package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.intercom.android.sdk.R;

public final class IntercomRowTemporaryExpectationsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView intercomTemporaryMessage;

    @NonNull
    public final ImageView intercomTemporaryMessageImage;

    private IntercomRowTemporaryExpectationsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView intercomTemporaryMessage, @NonNull ImageView intercomTemporaryMessageImage) {
        this.rootView = rootView;
        this.intercomTemporaryMessage = intercomTemporaryMessage;
        this.intercomTemporaryMessageImage = intercomTemporaryMessageImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IntercomRowTemporaryExpectationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IntercomRowTemporaryExpectationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so layout params come from parent; attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.intercom_row_temporary_expectations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IntercomRowTemporaryExpectationsBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id, which is reported below.
        int id;
        // The text view is checked before the image, so if both are missing only
        // intercom_temporary_message is named.
        missingId: {
            id = R.id.intercom_temporary_message;
            TextView intercomTemporaryMessage = ViewBindings.findChildViewById(rootView, id);
            if (intercomTemporaryMessage == null) {
                break missingId;
            }

            id = R.id.intercom_temporary_message_image;
            ImageView intercomTemporaryMessageImage = ViewBindings.findChildViewById(rootView, id);
            if (intercomTemporaryMessageImage == null) {
                break missingId;
            }

            // The root is cast without a check; a layout whose root is not a ConstraintLayout
            // throws ClassCastException here.
            return new IntercomRowTemporaryExpectationsBinding((ConstraintLayout) rootView,
                    intercomTemporaryMessage, intercomTemporaryMessageImage);
        }
        // id holds whichever lookup failed, because each lookup sets it before breaking out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
