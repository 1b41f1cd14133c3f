// Stand-in for Google Mobile Ads (no registry here serves it): the interstitial; showing it
// writes it to the log.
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

    // shows
    public void a() {
        Log.i("Ads", "interstitial shown: " + loader.adUnitId);
        loader.listener.c();
    }
}
