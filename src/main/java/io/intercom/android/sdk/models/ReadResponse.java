/*
 * Response type that adds no fields or behaviour to BaseResponse; its nested Builder creates
 * instances.
 */
package io.intercom.android.sdk.models;

public class ReadResponse extends BaseResponse {


    /**
     * Package-private, so code outside this package gets instances through Builder.build().
     */
    ReadResponse(Builder builder) {
        super(builder);

    }


    public static final class Builder extends BaseResponse.Builder {

        @Override
        public ReadResponse build() {
            return new ReadResponse(this);
        }

    }
}
