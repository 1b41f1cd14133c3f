// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): the ad view, a plain placeholder that shows the word "Ad".
package com.facebook.ads.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class b_2 extends TextView {
    public b_2(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }
}
