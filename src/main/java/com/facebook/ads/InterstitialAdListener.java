package com.facebook.ads;

/**
 * Adds the displayed and dismissed callbacks, which InterstitialAd fires through its listener.
 */
public interface InterstitialAdListener extends AdListener {
    /**
     * Fired through the controller after a successful show().
     */
    void onInterstitialDisplayed(Ad ad);

    /**
     * displayed is already cleared, so loadAd() may be called here.
     */
    void onInterstitialDismissed(Ad ad);
}
