// Stand-in for Google Play services (no registry here serves it): coordinates in degrees.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double a;
    public final double b_3;

    public LatLng(double latitude, double longitude) {
        this.a = latitude;
        this.b_3 = longitude;
    }
}
