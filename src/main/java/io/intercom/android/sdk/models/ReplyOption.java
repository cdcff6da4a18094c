package io.intercom.android.sdk.models;

/**
 * An answer the user can pick with one tap.
 */
public class ReplyOption {
    private final String text;

    public ReplyOption(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
