package com.galletra.salatuk.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.a_2;
import com.facebook.ads.f;
import com.facebook.ads.g;
import com.facebook.ads.h;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Builds Facebook and Google ads using the context passed in; every view and interstitial created
 * here is tied to that context.
 */
public class AdManager {

    private Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * Adds the banner to the layout and starts loading it; if loading fails, the whole layout is
     * hidden.
     */
    public void showFacebookBanner(final RelativeLayout layout, String FACEBOOK_ADS_BANNER_ID) {
        final g adView = new g(context, FACEBOOK_ADS_BANNER_ID, f.a);
        layout.addView(adView);
        adView.a();
        adView.setAdListener(new a_2() {
            @Override
            public void a(com.facebook.ads.b ad) {
            }

            @Override
            public void a(com.facebook.ads.b ad, com.facebook.ads.c error) {
                layout.setVisibility(View.GONE);
            }

            @Override
            public void b(com.facebook.ads.b ad) {
            }
        });
    }

    /**
     * bannerSize "smart" (any letter case) picks one size and any other value picks the other; a
     * null bannerSize throws from equalsIgnoreCase.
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

            @Override
            public void onAdFailedToLoad(int errorException) {
            }

            @Override
            public void onAdLoaded() {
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
     * A new h is built on each call, so its displayed flag starts false and the a() call below
     * cannot throw.
     */
    public void loadFacebookInterstitial(String FACEBOOK_ADS_INTERSTITIAL_ID) {
        final h interstitialAd = new h(context, FACEBOOK_ADS_INTERSTITIAL_ID);
        interstitialAd.a(new a_2() {
            @Override
            public void a(com.facebook.ads.b ad) {
                super.a(ad);
                // h sets its ready flag before it calls this callback, so b() here shows the ad
                // and returns true.
                interstitialAd.b();
            }

            @Override
            public void a(com.facebook.ads.b ad, com.facebook.ads.c error) {
                super.a(ad, error);
            }

            @Override
            public void b(com.facebook.ads.b ad) {
                super.b(ad);
            }

            @Override
            public void c(com.facebook.ads.b ad) {
                super.c(ad);
            }

            @Override
            public void d(com.facebook.ads.b ad) {
                super.d(ad);
            }

        });
        interstitialAd.a();
    }

}
