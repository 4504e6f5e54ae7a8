/*
 * Every public check ends in isOnline, which asks ConnectivityManager for the active network on
 * each call, so no answer is cached and a change in connectivity shows up on the next call.
 */
package com.zaltedex.social_science_9;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Decides whether the banner container is shown: only while the device has a connected network.
 */
public class AdSettings {
    private final Context context;

    public AdSettings(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network, as when no connection exists, counts as offline instead of
        // throwing.
        return network != null && network.isConnected();
    }

    public boolean showAds() {
        return isOnline();
    }

    public boolean isAdEnabled() {
        return isOnline();
    }
}
