/*
 * Robolectric tests drive the location dialog that MainActivity opens, both through the automatic
 * path (permission, provider, location fix) and the manual place-picker path. Each case ends by
 * checking what a submit writes to PrayerSettings and what it schedules or launches. Reverse
 * geocoding is redirected to the nested shadow for every Geocoder, so each test first puts the
 * addresses it wants into that shadow's static list. The helpers after the shadow read dialog text
 * and bundle the shared submit checks.
 */
package com.galletra.salatuk;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galletra.salatuk.utils.PrayerSettings;
import com.google.android.gms.location.places.a.a;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location dialog, automatic and manual.
 */
@Config(shadows = LocationTest.ShadowGeocoderWithAddresses.class)
public class LocationTest extends AppTestCase {

    /**
     * Every Geocoder the app makes answers with these addresses.
     */
    @Implements(Geocoder.class)
    public static class ShadowGeocoderWithAddresses {
        /**
         * Starts empty, so a lookup finds no address until a test assigns a list; the assignment
         * stays in the static field rather than in any one Geocoder.
         */
        static List<Address> addresses = Collections.emptyList();

        /**
         * Ignores the coordinates and maxResults, so every lookup returns the whole current list
         * whatever point is asked about.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    /**
     * Only locality, country name and country code are set, which are the fields the dialog's city
     * text and calculation type are checked against.
     */
    private static Address address(String city, String country, String code) {
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setCountryName(country);
        address.setCountryCode(code);
        return address;
    }

    /**
     * Throws if the id is missing from the dialog or is not a TextView, which fails the test
     * instead of comparing against nothing.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Needs the submit button already enabled, which happens only once the dialog holds
     * coordinates. Settings are read through a fresh PrayerSettings, so the checks see what was
     * stored, not state held in the dialog.
     */
    private static void assertSubmitSaves(MainActivity activity, AlertDialog dialog, String city, int type) {
        dialog.findViewById(R.id.btn_submit).performClick();
        PrayerSettings settings = new PrayerSettings(activity);
        assertEquals(city, settings.getAutomaticCityName());
        assertEquals(type, settings.getCalculationType());
        assertTrue(settings.isUseAthan());
        assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void automaticLocationFromTheNetworkIsGeocodedAndSaved() {
        // With fine location granted and the network provider on, the automatic button goes
        // straight to the loading state instead of the permission or provider errors tested below.
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CompoundButton) dialog.findViewById(R.id.switch_use_athan)).setChecked(true);
        // No coordinates have been found yet, so submitting is not possible.
        assertFalse(dialog.findViewById(R.id.btn_submit).isEnabled());

        dialog.findViewById(R.id.btn_update_auto).performClick();
        assertEquals(activity.getString(R.string.search_location_network_loading), text(dialog, R.id.tv_error));
        // The address is put in place before the fix arrives, because geocoding runs only after
        // the location is received.
        ShadowGeocoderWithAddresses.addresses = Collections.singletonList(address("Rabat", "Morocco", "MA"));
        // GPS is what Robolectric's location manager picks for the coarse criteria.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.0209);
        fix.setLongitude(-6.8416);
        shadowOf(locationManager()).simulateLocation(fix);
        idle();

        // The coordinates appear as the decimals given to the fix: 34.0209 and -6.8416.
        assertEquals("34.0209", text(dialog, R.id.tv_lat));
        assertEquals("-6.8416", text(dialog, R.id.tv_long));
        assertTrue(dialog.findViewById(R.id.btn_submit).isEnabled());
        // The city line joins locality and country as "Rabat / Morocco".
        assertEquals("Rabat / Morocco", text(dialog, R.id.tv_city));
        // The Moroccan address selects calculation type 7, shown as its label type_calcul7 and
        // saved as 7 on the next line.
        assertEquals(activity.getString(R.string.type_calcul7), text(dialog, R.id.tv_type));
        assertSubmitSaves(activity, dialog, "Rabat", 7);
        // The latitude comes back as a float, which cannot hold 34.0209 exactly, hence the 0.0001
        // tolerance.
        assertEquals(34.0209f, new PrayerSettings(activity).getAutomaticLatitude(), 0.0001f);
    }

    @Test
    public void automaticLocationErrors() {
        // No permission has been granted here, so the automatic button requests one with request
        // code 1 and shows the permission_gps toast.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_update_auto).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(activity.getString(R.string.permission_gps), ShadowToast.getTextOfLatestToast());

        // Coarse permission is now granted but both providers are off, so the error line shows
        // gps_and_network_is_not_on instead of the loading text.
        shadowOf(context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        dialog.findViewById(R.id.btn_update_auto).performClick();
        assertEquals(activity.getString(R.string.gps_and_network_is_not_on), text(dialog, R.id.tv_error));

        // Both grant results are 0, which is PackageManager.PERMISSION_GRANTED; answering request
        // code 1 this way makes the activity finish.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void manualLocationFromThePlacePicker() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The manual button starts the picker for a result with request code 1.
        dialog.findViewById(R.id.btn_update_manual).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);

        ShadowGeocoderWithAddresses.addresses = Collections.singletonList(address("Jakarta", "Indonesia", "ID"));
        Intent place = new Intent().putExtra(a.EXTRA_NAME, "Jakarta")
                .putExtra(a.EXTRA_LATITUDE, -6.2088).putExtra(a.EXTRA_LONGITUDE, 106.8456);
        // The result intent carries the name "Jakarta" and the coordinates -6.2088, 106.8456,
        // delivered as RESULT_OK to the request the picker was started with.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, place);
        // The geocoder answers on a background task, not while the result is being handled.
        assertEquals("Jakarta", text(dialog, R.id.tv_city));
        idle();

        // After geocoding, the city line gains the country, and the Indonesian address selects
        // type 3.
        assertEquals("-6.2088", text(dialog, R.id.tv_lat));
        assertEquals("Jakarta / Indonesia", text(dialog, R.id.tv_city));
        assertEquals(activity.getString(R.string.type_calcul3), text(dialog, R.id.tv_type));
        assertSubmitSaves(activity, dialog, "Jakarta", 3);
    }
}
