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
 * Banner container; events from e are forwarded to the listener only when one has been set.
 */
public class g extends RelativeLayout implements b {
    private static final e_2 a_4;
    private volatile boolean h;
    private final String d;
    private d f_3;
    private b_2 e;
    private final f c;
    private final DisplayMetrics b;
    private View g_3;

    public g(Context context, String placementId, f adSize) {
        super(context);
        // Null and f.b are rejected with IllegalArgumentException; h uses f.b for interstitials.
        if (adSize != null && adSize != f.b) {
            this.b = this.getContext().getResources().getDisplayMetrics();
            this.c = adSize;
            this.d = placementId;
            g_2 internalAdSize = s.a(adSize);
            this.e = new b_2(context, placementId, internalAdSize, a.BANNER, adSize, a_4, 1, false);
            this.e.a(new c_2() {
                @Override
                public void a() {
                    if (g.this.f_3 != null) {
                        g.this.f_3.b(g.this);
                    }
                }

                @Override
                public void a(View view) {
                    // A null view throws. Otherwise the previous child is removed, so at most one
                    // ad view is shown.
                    if (view == null) {
                        throw new IllegalStateException("Cannot present null view");
                    } else {
                        g.this.g_3 = view;
                        g.this.removeAllViews();
                        g.this.addView(g.this.g_3);
                        if (g.this.g_3 instanceof com.facebook.ads.internal.view.b_2) {
                            // The same s.a call runs again in onConfigurationChanged for the view
                            // kept in g_3.
                            s.a(g.this.b, g.this.g_3, g.this.c);
                        }

                        if (g.this.f_3 != null) {
                            g.this.f_3.a(g.this);
                        }

                    }
                }

                @Override
                public void a(com.facebook.ads.internal.b.a event) {
                    if (g.this.e != null) {
                        g.this.e.b();
                    }

                }

                @Override
                public void a(d_2 adError) {
                    if (g.this.f_3 != null) {
                        g.this.f_3.a(g.this, adError.b());
                    }

                }

                @Override
                public void b() {
                    if (g.this.f_3 != null) {
                        g.this.f_3.e(g.this);
                    }

                }
            });
        } else {
            throw new IllegalArgumentException("adSize");
        }
    }

    /**
     * The first call starts e with a(), and later calls go to f(). h is volatile, so a call from
     * another thread sees the flag.
     */
    public void a() {
        if (!this.h) {
            this.e.a();
            this.h = true;
        } else if (this.e != null) {
            this.e.f();
        }

    }

    public String getPlacementId() {
        return this.d;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.g_3 != null) {
            s.a(this.b, this.g_3, this.c);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.e != null) {
            // 0 and 8 are View.VISIBLE and View.GONE; INVISIBLE (4) triggers neither call.
            if (visibility == 0) {
                this.e.e();
            } else if (visibility == 8) {
                this.e.d();
            }
        }

    }

    public void setAdListener(d adListener) {
        this.f_3 = adListener;
    }

    static {
        a_4 = e_2.ADS;
    }
}
