// Stand-in for Google Mobile Ads (no version served here fits beside the support library 28 and
// Play services 16 that the app takes): the banner view, a plain placeholder that shows the word
// "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
    private final AdLoader loader = new AdLoader();

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        loader.adUnitId = adUnitId;
    }

    /**
     * Any size may be set again here; Google's setAdSize allows one size only and throws on a
     * second call.
     */
    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(adSize.getWidth() < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density)));
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    /**
     * Nothing is checked here; Google's loadAd throws IllegalStateException if the size or ad unit
     * id is unset.
     */
    public void loadAd(AdRequest request) {
        loader.load();
    }
}
