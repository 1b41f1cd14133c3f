package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.b_2;
import com.facebook.ads.internal.c_2;
import com.facebook.ads.internal.d_2;
import com.facebook.ads.internal.e_2;
import com.facebook.ads.internal.g_2;
import com.facebook.ads.internal.l.a;
import com.facebook.ads.internal.m.s;

/**
 * Interstitial with two flags: adLoaded means loaded and ready to show, and displayed means
 * currently displayed.
 */
public class InterstitialAd implements Ad {
    private static final e_2 placementType;
    private final Context context;
    private final String placementId;
    private b_2 adController;
    private InterstitialAdListener adListener;
    private boolean adLoaded;
    private boolean displayed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Clears the ready flag and throws while displayed. Before creating a new controller, it
     * releases any previous one through c().
     */
    public void loadAd() {
        // This is cleared before the displayed check, so even a rejected call leaves show()
        // refusing until a new load reports ready.
        this.adLoaded = false;
        if (this.displayed) {
            throw new IllegalStateException("InterstitialAd cannot be loaded while being displayed. Make sure your adapter calls adapterListener.onInterstitialDismissed().");
        } else {
            // A load started while an earlier ad is ready but not shown discards that ad with its
            // controller.
            if (this.adController != null) {
                this.adController.c();
                this.adController = null;
            }

            AdSize adSize = AdSize.INTERSTITIAL;
            g_2 internalAdSize = s.a(adSize);
            this.adController = new b_2(this.context, this.placementId, internalAdSize, a.INTERSTITIAL, adSize,
                    placementType, 1, true);
            this.adController.a(new c_2() {
                @Override
                public void a() {
                    if (InterstitialAd.this.adListener != null) {
                        InterstitialAd.this.adListener.onAdClicked(InterstitialAd.this);
                    }

                }

                // No view is added for an interstitial; readiness comes through a(event) instead.
                @Override
                public void a(View view) {
                }

                @Override
                public void a(com.facebook.ads.internal.b.a event) {
                    // The ready flag is set before the listener runs, so the listener can call show()
                    // straight away.
                    InterstitialAd.this.adLoaded = true;
                    if (InterstitialAd.this.adListener != null) {
                        InterstitialAd.this.adListener.onAdLoaded(InterstitialAd.this);
                    }

                }

                @Override
                public void a(d_2 adError) {
                    if (InterstitialAd.this.adListener != null) {
                        InterstitialAd.this.adListener.onError(InterstitialAd.this, adError.b());
                    }

                }

                @Override
                public void b() {
                    if (InterstitialAd.this.adListener != null) {
                        InterstitialAd.this.adListener.onLoggingImpression(InterstitialAd.this);
                    }

                }

                @Override
                public void c() {
                    if (InterstitialAd.this.adListener != null) {
                        InterstitialAd.this.adListener.onInterstitialDisplayed(InterstitialAd.this);
                    }

                }

                @Override
                public void d() {
                    // Dismissal clears the displayed flag and releases the controller, which allows
                    // another loadAd().
                    InterstitialAd.this.displayed = false;
                    // The controller is released before the listener runs, so a loadAd() made from
                    // onInterstitialDismissed finds no stale controller.
                    if (InterstitialAd.this.adController != null) {
                        InterstitialAd.this.adController.c();
                        InterstitialAd.this.adController = null;
                    }

                    if (InterstitialAd.this.adListener != null) {
                        InterstitialAd.this.adListener.onInterstitialDismissed(InterstitialAd.this);
                    }

                }
            });
            // The callback is registered before a() starts the load, so no event from this load
            // can arrive unhandled.
            this.adController.a();
        }
    }

    /**
     * Each callback reads the listener when it fires; null means events are dropped.
     */
    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * If nothing is loaded, reports AdError.INTERNAL_ERROR to the listener and returns false.
     * Otherwise it shows the ad, marks it displayed and clears ready, so a second show() fails
     * until the next load.
     */
    public boolean show() {
        boolean result = false;
        if (!this.adLoaded) {
            if (this.adListener != null) {
                this.adListener.onError(this, AdError.INTERNAL_ERROR);
            }
        } else {
            this.adController.b();
            // While displayed is true, loadAd() throws until the dismissal callback d() clears it.
            this.displayed = true;
            this.adLoaded = false;
            result = true;
        }

        return result;
    }

    static {
        placementType = e_2.ADS;
    }
}
