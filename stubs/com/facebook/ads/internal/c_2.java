// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): the ad controller's listener; every callback does nothing unless overridden.
package com.facebook.ads.internal;

import android.view.View;

public abstract class c_2 {
    // clicked
    public void a() {
    }

    // the ad view to present
    public void a(View view) {
    }

    // loaded
    public void a(com.facebook.ads.internal.b.a event) {
    }

    // failed
    public void a(d_2 error) {
    }

    // impression logged
    public void b() {
    }

    // interstitial displayed
    public void c() {
    }

    // interstitial dismissed
    public void d() {
    }
}
