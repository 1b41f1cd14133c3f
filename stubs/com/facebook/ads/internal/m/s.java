// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): ad size helpers.
package com.facebook.ads.internal.m;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.internal.g_2;

public class s {
    public static g_2 a(AdSize adSize) {
        return new g_2();
    }

    // Sizes the banner's ad view to the ad size, given in dp.
    public static void a(DisplayMetrics metrics, View view, AdSize adSize) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(adSize.getWidth() * metrics.density),
                Math.round(adSize.getHeight() * metrics.density)));
    }
}
