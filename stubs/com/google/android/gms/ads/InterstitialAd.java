// Stand-in for Google Mobile Ads' full-screen ad: no ad server is reachable here, so no ad ever
// loads, isLoaded() answers false and the screens take their no-ad path.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so onAdClosed is never called here, unlike the real ad after a
     * shown ad is dismissed.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
