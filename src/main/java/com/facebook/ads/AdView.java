/*
 * Shows a banner ad inside this RelativeLayout and forwards the controller's events to one
 * AdListener. The constructor builds the controller for the placement and size and registers a
 * callback object. Through that object the controller hands over clicks, a view to show, a further
 * event, errors and impressions. A delivered view replaces any earlier child before onAdLoaded
 * fires. loadAd has to be called after construction to start the controller, and window visibility
 * changes are passed on to it while the view is attached.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.b_2;
import com.facebook.ads.internal.c_2;
import com.facebook.ads.internal.d_2;
import com.facebook.ads.internal.e_2;
import com.facebook.ads.internal.g_2;
import com.facebook.ads.internal.l.a;
import com.facebook.ads.internal.m.s;

/**
 * Banner container; events from the controller are forwarded to the listener only when one has
 * been set.
 */
public class AdView extends RelativeLayout implements Ad {
    /**
     * Set once in the static block at the end of the class and passed to the controller in the
     * constructor.
     */
    private static final e_2 placementType;
    /**
     * Stays false until the first loadAd, then picks which controller method every later loadAd
     * calls.
     */
    private volatile boolean loadCalled;
    private final String placementId;
    private AdListener adListener;
    /**
     * Assigned only in the constructor.
     */
    private b_2 adController;
    private final AdSize adSize;
    private final DisplayMetrics displayMetrics;
    /**
     * The view most recently delivered by the controller; it stays null until the first delivery,
     * which is the case onConfigurationChanged checks for.
     */
    private View adView;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // Null and AdSize.INTERSTITIAL are rejected with IllegalArgumentException; InterstitialAd
        // uses AdSize.INTERSTITIAL.
        if (adSize != null && adSize != AdSize.INTERSTITIAL) {
            // Captured once here and reused by the later s.a calls.
            this.displayMetrics = this.getContext().getResources().getDisplayMetrics();
            this.adSize = adSize;
            this.placementId = placementId;
            g_2 internalAdSize = s.a(adSize);
            this.adController = new b_2(context, placementId, internalAdSize, a.BANNER, adSize, placementType, 1,
                    false);
            // The callback's overloads are told apart by their argument: none for a click, a View
            // for a loaded ad, an event, a d_2 for an error, and b() for an impression.
            this.adController.a(new c_2() {
                @Override
                public void a() {
                    if (AdView.this.adListener != null) {
                        AdView.this.adListener.onAdClicked(AdView.this);
                    }
                }

                @Override
                public void a(View view) {
                    // A null view is refused with an exception, so neither the layout nor the
                    // listener sees anything for it.
                    if (view == null) {
                        throw new IllegalStateException("Cannot present null view");
                    } else {
                        AdView.this.adView = view;
                        // Clearing first makes a second delivered view replace the first instead
                        // of stacking inside the RelativeLayout.
                        AdView.this.removeAllViews();
                        AdView.this.addView(AdView.this.adView);
                        if (AdView.this.adView instanceof com.facebook.ads.internal.view.b_2) {
                            // The same s.a call runs again in onConfigurationChanged for the view
                            // kept in adView.
                            s.a(AdView.this.displayMetrics, AdView.this.adView, AdView.this.adSize);
                        }

                        // onAdLoaded runs only after the view has been added, so the listener sees
                        // it attached.
                        if (AdView.this.adListener != null) {
                            AdView.this.adListener.onAdLoaded(AdView.this);
                        }

                    }
                }

                @Override
                public void a(com.facebook.ads.internal.b.a event) {
                    // The event argument is not read; it only makes the controller run b().
                    if (AdView.this.adController != null) {
                        AdView.this.adController.b();
                    }

                }

                @Override
                public void a(d_2 adError) {
                    if (AdView.this.adListener != null) {
                        // adError.b() supplies the AdError handed to the listener.
                        AdView.this.adListener.onError(AdView.this, adError.b());
                    }

                }

                @Override
                public void b() {
                    if (AdView.this.adListener != null) {
                        AdView.this.adListener.onLoggingImpression(AdView.this);
                    }

                }
            });
        } else {
            throw new IllegalArgumentException("adSize");
        }
    }

    /**
     * The first call starts the controller with a(), and later calls go to f(). loadCalled is
     * volatile, so a call from another thread sees the flag.
     */
    public void loadAd() {
        // The flag is set only after a() returns, so if a() throws, the next loadAd tries a()
        // again.
        if (!this.loadCalled) {
            this.adController.a();
            this.loadCalled = true;
        } else if (this.adController != null) {
            this.adController.f();
        }

    }

    public String getPlacementId() {
        return this.placementId;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing happens before the first view arrives. Unlike the callback, this runs for any
        // delivered view, not only com.facebook.ads.internal.view.b_2.
        if (this.adView != null) {
            s.a(this.displayMetrics, this.adView, this.adSize);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.adController != null) {
            // INVISIBLE triggers neither call.
            if (visibility == View.VISIBLE) {
                this.adController.e();
            } else if (visibility == View.GONE) {
                this.adController.d();
            }
        }

    }

    /**
     * The listener can be replaced at any time, and passing null stops the forwarding; events that
     * arrive with no listener are dropped.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    static {
        placementType = e_2.ADS;
    }
}
