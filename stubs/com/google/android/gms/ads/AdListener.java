// Stand-in for Google Mobile Ads' listener: the screens override onAdClosed.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists in this stub, while the real listener also has onAdLoaded and
 * onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
