// Stand-in for the Google Mobile Ads SDK's AdRequest (ad service, not rebuilt): carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The answer of an ad service that has no ad to give. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
