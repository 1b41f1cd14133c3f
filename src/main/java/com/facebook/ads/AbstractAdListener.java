package com.facebook.ads;

/**
 * Empty implementations of AdListener and InterstitialAdListener, so subclasses override only the
 * callbacks they need.
 */
public abstract class AbstractAdListener implements AdListener, InterstitialAdListener {
    /**
     * Every callback here is a no-op, so an event the subclass does not override is dropped
     * without error.
     */
    public AbstractAdListener() {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
