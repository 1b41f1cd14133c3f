// Stand-in for Google Play services (no registry here serves it): a place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class a_2 {
    private final CharSequence name;
    private final LatLng latLng;

    public a_2(CharSequence name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public CharSequence a() {
        return name;
    }

    public LatLng b() {
        return latLng;
    }
}
