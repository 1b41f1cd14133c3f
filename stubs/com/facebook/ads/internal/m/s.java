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

    // Sizes the ad view to the ad size: -1 dp is the full width, 0 dp the whole parent.
    public static void a(DisplayMetrics metrics, View view, AdSize adSize) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(pixels(metrics, adSize.getWidth()),
                pixels(metrics, adSize.getHeight())));
    }

    private static int pixels(DisplayMetrics metrics, int dp) {
        return dp <= 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : Math.round(dp * metrics.density);
    }
}
