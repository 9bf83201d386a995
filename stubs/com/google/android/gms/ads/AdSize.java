// Stand-in for the Google Mobile Ads SDK's AdSize (ad service, not rebuilt): the sizes are names only.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
