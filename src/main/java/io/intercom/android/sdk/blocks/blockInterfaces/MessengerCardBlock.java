/*
 * Declares one contract for producing a titled card View for a container.
 */
package io.intercom.android.sdk.blocks.blockInterfaces;

import android.view.View;
import android.view.ViewGroup;

public interface MessengerCardBlock {

    /**
     * Callers pass divider and last-position flags; implementations return the resulting View.
     */
    View addCard(String title, String subtitle, boolean shouldShowDivider, boolean isLast, ViewGroup container);
}
