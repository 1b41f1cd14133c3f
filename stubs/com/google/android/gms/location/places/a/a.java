// Stand-in for Google Play services (no registry here serves it): the place picker. There is no
// picker screen here: its result data carries the picked place as the extras named below.
package com.google.android.gms.location.places.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLng;

public class a {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";
    public static final String EXTRA_STATUS = "status";

    // the picked place
    public static com.google.android.gms.location.places.a_2 a(Context context, Intent data) {
        return new com.google.android.gms.location.places.a_2(data.getStringExtra(EXTRA_NAME), new LatLng(
                data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    // the picker's status
    public static String b(Context context, Intent data) {
        return String.valueOf(data.getStringExtra(EXTRA_STATUS));
    }

    // the intent builder
    public static class a_2 {
        private final int mode;

        public a_2(int mode) {
            this.mode = mode;
        }

        public Intent a(Activity activity) throws GooglePlayServicesRepairableException,
                GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE).putExtra("mode", mode);
        }
    }
}
