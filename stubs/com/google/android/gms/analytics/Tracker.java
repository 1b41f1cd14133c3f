// Stand-in for Google Analytics (no registry here serves it): takes the app's settings and sends
// nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker(String trackingId) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
