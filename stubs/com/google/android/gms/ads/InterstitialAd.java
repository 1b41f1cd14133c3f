// Stand-in for Google Mobile Ads (no version served here fits beside the support library 28 and
// Play services 16 that the app takes): the interstitial; showing it writes it to the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final AdLoader loader = new AdLoader();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        loader.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loader.load();
    }

    /**
     * This opens even when nothing has loaded; Google's show() does nothing until an ad has
     * loaded.
     */
    public void show() {
        Log.i("Ads", "interstitial shown: " + loader.adUnitId);
        loader.listener.onAdOpened();
    }
}
