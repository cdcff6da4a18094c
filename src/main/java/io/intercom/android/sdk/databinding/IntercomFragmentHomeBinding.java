/*
 * Binds the views of the intercom_fragment_home layout to typed fields so callers avoid repeated
 * lookups. Either inflate overload creates the layout and hands its root to bind. bind finds each
 * required child by id, wraps the empty and error sub-layouts in their own bindings, and passes
 * everything to the private constructor. bind fails fast with a NullPointerException naming the
 * first id it cannot find, so every field of a returned binding is set. The root must be a
 * ConstraintLayout; it is exposed through getRoot and also as homeCoordinatorLayout.
 */
package io.intercom.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import io.intercom.android.sdk.R;
import io.intercom.android.sdk.views.HomeToolbar;
import io.intercom.android.sdk.views.IntercomLinkView;

public final class IntercomFragmentHomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final RecyclerView cardList;

    /**
     * Same object as rootView: bind assigns the cast root here rather than looking up a child.
     */
    @NonNull
    public final ConstraintLayout homeCoordinatorLayout;

    @NonNull
    public final View intercomCloseBackground;

    @NonNull
    public final ConstraintLayout intercomHomeCloseContainer;

    /**
     * Built from the included empty-state view by IntercomEmptyScreenBinding.bind while this
     * binding is created, so its own children are resolved up front too.
     */
    @NonNull
    public final IntercomEmptyScreenBinding intercomHomeEmpty;

    @NonNull
    public final IntercomErrorHomeScreenBinding intercomHomeError;

    @NonNull
    public final FrameLayout intercomHomeLinkContainer;

    @NonNull
    public final View intercomHomeLinkShadow;

    @NonNull
    public final ProgressBar intercomHomeLoader;

    @NonNull
    public final IntercomLinkView intercomLink;

    @NonNull
    public final HomeToolbar intercomToolbar;

    @NonNull
    public final ImageButton intercomToolbarClose;

    @NonNull
    public final View toolbarShadow;

    /**
     * Only reached from bind once every lookup has succeeded, so none of these arguments is null.
     */
    private IntercomFragmentHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView cardList,
            @NonNull ConstraintLayout homeCoordinatorLayout, @NonNull View intercomCloseBackground,
            @NonNull ConstraintLayout intercomHomeCloseContainer,
            @NonNull IntercomEmptyScreenBinding intercomHomeEmpty,
            @NonNull IntercomErrorHomeScreenBinding intercomHomeError,
            @NonNull FrameLayout intercomHomeLinkContainer, @NonNull View intercomHomeLinkShadow,
            @NonNull ProgressBar intercomHomeLoader, @NonNull IntercomLinkView intercomLink, @NonNull HomeToolbar intercomToolbar,
            @NonNull ImageButton intercomToolbarClose, @NonNull View toolbarShadow) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.cardList = cardList;
        this.homeCoordinatorLayout = homeCoordinatorLayout;
        this.intercomCloseBackground = intercomCloseBackground;
        this.intercomHomeCloseContainer = intercomHomeCloseContainer;
        this.intercomHomeEmpty = intercomHomeEmpty;
        this.intercomHomeError = intercomHomeError;
        this.intercomHomeLinkContainer = intercomHomeLinkContainer;
        this.intercomHomeLinkShadow = intercomHomeLinkShadow;
        this.intercomHomeLoader = intercomHomeLoader;
        this.intercomLink = intercomLink;
        this.intercomToolbar = intercomToolbar;
        this.intercomToolbarClose = intercomToolbarClose;
        this.toolbarShadow = toolbarShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * detached.
     */
    @NonNull
    public static IntercomFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IntercomFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only so the inflater can build matching layout params; attaching is done
        // by hand below, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.intercom_fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in a fixed order, so when several are missing the first in this sequence is
     * reported; for example, if card_list and toolbar_shadow are both absent, the message names
     * card_list. Lookups search the views below rootView, not rootView itself.
     */
    @NonNull
    public static IntercomFragmentHomeBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.card_list;
            RecyclerView cardList = ViewBindings.findChildViewById(rootView, id);
            if (cardList == null) {
                break missingId;
            }

            // This view is the root itself; the cast throws ClassCastException if the layout's
            // root is of another type.
            ConstraintLayout homeCoordinatorLayout = (ConstraintLayout) rootView;

            id = R.id.intercom_close_background;
            View intercomCloseBackground = ViewBindings.findChildViewById(rootView, id);
            if (intercomCloseBackground == null) {
                break missingId;
            }

            id = R.id.intercom_home_close_container;
            ConstraintLayout intercomHomeCloseContainer = ViewBindings.findChildViewById(rootView, id);
            if (intercomHomeCloseContainer == null) {
                break missingId;
            }

            id = R.id.intercom_home_empty;
            View intercomHomeEmpty = ViewBindings.findChildViewById(rootView, id);
            if (intercomHomeEmpty == null) {
                break missingId;
            }
            // Wraps the found view in its nested binding; anything IntercomEmptyScreenBinding.bind
            // throws propagates out of this method uncaught.
            IntercomEmptyScreenBinding binding_intercomHomeEmpty = IntercomEmptyScreenBinding.bind(intercomHomeEmpty);

            id = R.id.intercom_home_error;
            View intercomHomeError = ViewBindings.findChildViewById(rootView, id);
            if (intercomHomeError == null) {
                break missingId;
            }
            // Same wrapping for the error sub-layout, done after the empty one, so the empty
            // screen's lookups run first.
            IntercomErrorHomeScreenBinding binding_intercomHomeError = IntercomErrorHomeScreenBinding.bind(intercomHomeError);

            id = R.id.intercom_home_link_container;
            FrameLayout intercomHomeLinkContainer = ViewBindings.findChildViewById(rootView, id);
            if (intercomHomeLinkContainer == null) {
                break missingId;
            }

            id = R.id.intercom_home_link_shadow;
            View intercomHomeLinkShadow = ViewBindings.findChildViewById(rootView, id);
            if (intercomHomeLinkShadow == null) {
                break missingId;
            }

            id = R.id.intercom_home_loader;
            ProgressBar intercomHomeLoader = ViewBindings.findChildViewById(rootView, id);
            if (intercomHomeLoader == null) {
                break missingId;
            }

            id = R.id.intercom_link;
            IntercomLinkView intercomLink = ViewBindings.findChildViewById(rootView, id);
            if (intercomLink == null) {
                break missingId;
            }

            id = R.id.intercom_toolbar;
            HomeToolbar intercomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (intercomToolbar == null) {
                break missingId;
            }

            id = R.id.intercom_toolbar_close;
            ImageButton intercomToolbarClose = ViewBindings.findChildViewById(rootView, id);
            if (intercomToolbarClose == null) {
                break missingId;
            }

            id = R.id.toolbar_shadow;
            View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
            if (toolbarShadow == null) {
                break missingId;
            }

            // The root is cast again here; it reaches the binding both as rootView and, through
            // homeCoordinatorLayout, as a public field.
            return new IntercomFragmentHomeBinding((ConstraintLayout) rootView, appBarLayout,
                    cardList, homeCoordinatorLayout, intercomCloseBackground,
                    intercomHomeCloseContainer, binding_intercomHomeEmpty, binding_intercomHomeError,
                    intercomHomeLinkContainer, intercomHomeLinkShadow, intercomHomeLoader,
                    intercomLink, intercomToolbar, intercomToolbarClose, toolbarShadow);
        }
        // id still holds the last id assigned before the break, which is the missing one;
        // getResourceName turns it into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException at bind time, so a layout missing a view
        // fails here rather than later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
