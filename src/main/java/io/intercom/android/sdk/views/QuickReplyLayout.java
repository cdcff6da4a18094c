/*
 * Builds a layout holding one button per reply option, labelled with that option's text and added
 * in list order.
 */
package io.intercom.android.sdk.views;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import io.intercom.android.sdk.models.ReplyOption;

import java.util.List;

public class QuickReplyLayout extends LinearLayout {

    public QuickReplyLayout(Context context) {
        this(context, null);
    }

    public QuickReplyLayout(Context context, List<ReplyOption> replyOptions) {
        super(context);

        // A null list, as the one-argument constructor passes, leaves the layout with no buttons.
        if (replyOptions == null) {
            return;
        }
        for (ReplyOption option : replyOptions) {
            Button optionView = new Button(context);
            optionView.setText(option.text());
            addView(optionView);
        }
    }
}
