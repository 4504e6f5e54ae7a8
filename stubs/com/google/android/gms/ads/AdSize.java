// Stand-in for Google Mobile Ads' ad sizes: only the banner size that the screens ask for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    /**
     * The real class also has a public constructor that takes a width and a height.
     */
    private AdSize() {
    }
}
