// Stand-in for Google Analytics (no version served here fits beside the support library 28 and Play
// services 16 that the app takes): takes the app's settings and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker(String trackingId) {
    }

    /**
     * This is ignored; Google's installs an uncaught-exception reporter.
     */
    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }
}
