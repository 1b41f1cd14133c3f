// Stand-in for Google Mobile Ads (no registry here serves it): the ad listener; every callback
// does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    // closed
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    // loaded
    public void b() {
    }

    // opened
    public void c() {
    }

    // left the application
    public void d() {
    }
}
