// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): the ad controller. There being no ad server, a load answers later on the main looper:
// an empty placement id fails, any other loads the placeholder ad.
package com.facebook.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;

public class b_2 {
    private final Context context;
    private final String placementId;
    private final boolean interstitial;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private c_2 listener;

    public b_2(Context context, String placementId, g_2 internalAdSize, com.facebook.ads.internal.l.a format,
               AdSize adSize, e_2 placementType, int adsCount, boolean interstitial) {
        this.context = context;
        this.placementId = placementId;
        this.interstitial = interstitial;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    // loads
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.a(new d_2(new AdError(1001, "No fill")));
                } else {
                    listener.a(new com.facebook.ads.internal.b.a());
                }
            }
        });
    }

    // shows
    public void b() {
        if (interstitial) {
            Log.i("AudienceNetwork", "interstitial shown: " + placementId);
            listener.c();
        } else {
            listener.a(new com.facebook.ads.internal.view.b_2(context));
            listener.b();
        }
    }

    // destroys
    public void c() {
        handler.removeCallbacksAndMessages(null);
    }

    // pauses
    public void d() {
    }

    // resumes
    public void e() {
    }

    // reloads
    public void f() {
        a();
    }
}
