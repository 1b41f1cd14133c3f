/*
 * Places Facebook and AdMob banners into a caller-supplied RelativeLayout and loads interstitials
 * that show themselves as soon as they finish loading. The manager keeps only the context. Each
 * call builds a new ad object, which afterwards is held only by the layout (for banners) or by its
 * own listener (for interstitials). Banner callbacks drive the layout's visibility, while
 * interstitial failures are left silent.
 */
package com.galletra.salatuk.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    /**
     * Used to construct every ad object; the manager keeps no other state between calls.
     */
    private Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * The banner size is fixed at 320x50, and the view is added to the layout before loading
     * starts, so it is already in place when the ad arrives.
     */
    public void showFacebookBanner(final RelativeLayout layout, String FACEBOOK_ADS_BANNER_ID) {
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, FACEBOOK_ADS_BANNER_ID,
                com.facebook.ads.AdSize.BANNER_320_50);
        layout.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Hides the whole layout, not just the ad view, so any other children of that
                // layout disappear too; no callback here makes it visible again.
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }
        });
    }

    /**
     * Only "smart", in any letter case, selects SMART_BANNER; any other value, such as "large",
     * falls back to BANNER, and a null bannerSize throws NullPointerException.
     */
    public void showAdMobBanner(final RelativeLayout layout, String ADMOB_BANNER_ID, String bannerSize) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(ADMOB_BANNER_ID);
        if (bannerSize.equalsIgnoreCase("smart")) {
            adView.setAdSize(AdSize.SMART_BANNER);
        } else {
            adView.setAdSize(AdSize.BANNER);
        }
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // The layout's visibility follows the callbacks: a failed load and an opened ad hide it,
        // and a loaded ad shows it again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorException) {
                super.onAdFailedToLoad(errorException);
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * The listener is attached before loadAd, so it receives every load callback; onAdLoaded shows
     * the same interstitial.
     */
    public void loadAdMobInterstitial(String ADMOB_INTERSTITIAL_ID) {
        // Create a Google interstitial.
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            // Left empty: a failed load is neither retried nor reported, so no interstitial
            // appears.
            @Override
            public void onAdFailedToLoad(int errorException) {
            }

            @Override
            public void onAdLoaded() {
                // Showing from the load callback means the ad appears as soon as it is ready,
                // whatever screen the user is on at that moment.
                interstitial.show();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A new interstitial is built on each call, so its displayed flag starts false and the
     * loadAd() call below cannot throw.
     */
    public void loadFacebookInterstitial(String FACEBOOK_ADS_INTERSTITIAL_ID) {
        // Nothing outside the listener refers to this object, so the manager cannot show, cancel
        // or destroy it later.
        final com.facebook.ads.InterstitialAd interstitialAd =
                new com.facebook.ads.InterstitialAd(context, FACEBOOK_ADS_INTERSTITIAL_ID);
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                super.onAdLoaded(ad);
                // The interstitial sets its ready flag before it calls this callback, so show()
                // here shows the ad and returns true.
                interstitialAd.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                // Only forwards to the base listener, so a load error leaves nothing on screen and
                // no retry is made.
                super.onError(ad, error);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                super.onInterstitialDismissed(ad);
            }

        });
        interstitialAd.loadAd();
    }

}
