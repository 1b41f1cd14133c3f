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
 * Interstitial with two flags: e means loaded and ready to show, and f_3 means currently
 * displayed.
 */
public class h implements b {
    private static final e_2 a_4;
    private final Context b;
    private final String c_3;
    private b_2 d;
    private i g;
    private boolean e;
    private boolean f_3;

    public h(Context context, String placementId) {
        this.b = context;
        this.c_3 = placementId;
    }

    /**
     * Clears the ready flag and throws while displayed. Before creating a new d, it releases any
     * previous one through c().
     */
    public void a() {
        this.e = false;
        if (this.f_3) {
            throw new IllegalStateException("InterstitialAd cannot be loaded while being displayed. Make sure your adapter calls adapterListener.onInterstitialDismissed().");
        } else {
            if (this.d != null) {
                this.d.c();
                this.d = null;
            }

            f adSize = f.b;
            g_2 internalAdSize = s.a(adSize);
            this.d = new b_2(this.b, this.c_3, internalAdSize, a.INTERSTITIAL, adSize, a_4, 1, true);
            this.d.a(new c_2() {
                @Override
                public void a() {
                    if (h.this.g != null) {
                        h.this.g.b(h.this);
                    }

                }

                @Override
                public void a(View view) {
                }

                @Override
                public void a(com.facebook.ads.internal.b.a event) {
                    // The ready flag is set before the listener runs, so the listener can call b()
                    // straight away.
                    h.this.e = true;
                    if (h.this.g != null) {
                        h.this.g.a(h.this);
                    }

                }

                @Override
                public void a(d_2 adError) {
                    if (h.this.g != null) {
                        h.this.g.a(h.this, adError.b());
                    }

                }

                @Override
                public void b() {
                    if (h.this.g != null) {
                        h.this.g.e(h.this);
                    }

                }

                @Override
                public void c() {
                    if (h.this.g != null) {
                        h.this.g.c(h.this);
                    }

                }

                @Override
                public void d() {
                    // Dismissal clears the displayed flag and releases d, which allows another
                    // a().
                    h.this.f_3 = false;
                    if (h.this.d != null) {
                        h.this.d.c();
                        h.this.d = null;
                    }

                    if (h.this.g != null) {
                        h.this.g.d(h.this);
                    }

                }
            });
            this.d.a();
        }
    }

    public void a(i adListener) {
        this.g = adListener;
    }

    /**
     * If nothing is loaded, reports c.e to the listener and returns false. Otherwise it shows the
     * ad, marks it displayed and clears ready, so a second b() fails until the next load.
     */
    public boolean b() {
        boolean result = false;
        if (!this.e) {
            if (this.g != null) {
                this.g.a(this, c.e);
            }
        } else {
            this.d.b();
            this.f_3 = true;
            this.e = false;
            result = true;
        }

        return result;
    }

    static {
        a_4 = e_2.ADS;
    }
}
