/*
 * Runs the app's home screen: it picks a header image by the hour, wires a grid of buttons that
 * open other screens or web pages, and drives a location dialog whose coordinates, city and
 * calculation type are saved in PrayerSettings. A location comes from a single LocationManager fix
 * or from an activity started for result with request code 1. Either source then feeds a Geocoder
 * lookup that fills city, country and countryCode. Submitting saves those fields, resets the
 * AlarmReceiver alarm and restarts the activity, so onCreate reads the new settings.
 * Location-dependent buttons are enabled only when saved coordinates are non-zero, and the rest
 * wait for SetupTask to finish copying the database.
 */
package com.galletra.salatuk;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galletra.salatuk.database.DatabaseHelper;
import com.galletra.salatuk.scheduler.AlarmReceiver;
import com.galletra.salatuk.utils.AdManager;
import com.galletra.salatuk.utils.PrayerSettings;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.a_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it outlives the finish()-and-restart cycles this activity uses.
     * showProtectedAppsDialog therefore runs its check at most once per process.
     */
    public static boolean protectedAppsChecked = false;
    private Button manualUpdateButton;
    private TextView errorText;
    private TextView latitudeText;
    private TextView longitudeText;
    private TextView typeText;
    private Button autoUpdateButton;
    private Button submitButton;
    /**
     * Coordinates of the pending choice, written by a location fix or by onActivityResult. A value
     * of 0 means nothing chosen yet: the location button resets both to 0, and submit saves
     * nothing while either is 0.
     */
    private double latitude;
    private double longitude;
    private LocationManager locationManager;
    private TextView cityText;
    private ImageView logoView;
    private ImageButton categoriesButton;
    private ImageButton ahlamButton;
    private ImageButton imagesButton;
    private ImageButton qiblaButton;
    private ImageButton timesButton;
    private ImageButton tasabihButton;
    private ImageButton settingsButton;
    private ImageButton calendarButton;
    private ImageButton namesButton;
    /**
     * City and country come from the first geocoded address. City can also come from the activity
     * result, and either field may be null.
     */
    private String city;
    private String country;
    private ImageButton otherAppsButton;
    private ImageButton chahadaButton;
    private ImageButton giftButton;
    /**
     * ISO country code from geocoding, passed to calculationMethodForCountry both for the type
     * label and for the type saved on submit.
     */
    private String countryCode;
    private SwitchCompat typeSwitch;
    private SwitchCompat athanSwitch;
    /**
     * Persistent settings. They are read in onCreate and when the location dialog opens, and
     * written only by the submit handler.
     */
    private PrayerSettings prefs;
    private AlarmReceiver alarmReceiver;
    private Button cancelButton;
    private Button locationButton;
    /**
     * Empty parameter bundle sent with each analytics event. It is replaced by a fresh one before
     * each logEvent call.
     */
    private Bundle analyticsParams;
    private FirebaseAnalytics analytics;

    static {
        // Lets AppCompat load vector drawables from resources. Doing it in a static block ensures
        // it runs before any layout of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Maps a country code to a calculation type from 1 to 7, ignoring case. Null, empty or
     * unlisted codes fall back to 3. For example, "ma" becomes "MA" and yields 7, while "FR" hits
     * the default and yields 3.
     */
    private int calculationMethodForCountry(String country_code) {
        int res;
        if (country_code == null || country_code.equals("")) {
            res = 3;
        } else {
            switch (country_code.toUpperCase()) {
                case "SA":
                    res = 4;
                    break;
                case "US":
                    res = 2;
                    break;
                case "PK":
                    res = 1;
                    break;
                case "EG":
                    res = 5;
                    break;
                case "IR":
                    res = 6;
                    break;
                case "MA":
                    res = 7;
                    break;
                default:
                    res = 3;
                    break;
            }
        }
        return res;
    }

    /**
     * Turns a type from 1 to 7 into its display string resource. Any other value, including the 0
     * that means "never set", leaves the result as the empty string.
     */
    private String calculationMethodName(int type) {
        String resString = "";
        switch (type) {
            case 1 : {
                resString = getString(R.string.type_calcul1);
                break;
            }
            case 2 : {
                resString = getString(R.string.type_calcul2);
                break;
            }
            case 3 : {
                resString = getString(R.string.type_calcul3);
                break;
            }
            case 4 : {
                resString = getString(R.string.type_calcul4);
                break;
            }
            case 5 : {
                resString = getString(R.string.type_calcul5);
                break;
            }
            case 6 : {
                resString = getString(R.string.type_calcul6);
                break;
            }
            case 7 : {
                resString = getString(R.string.type_calcul7);
                break;
            }
        }
        return resString;
    }

    /**
     * Replaced by a new builder on every showLocationDialog call.
     */
    private AlertDialog.Builder dialogBuilder;


    /**
     * Each call inflates a new dialog and rebinds the shared view fields to it. The location
     * callbacks, onActivityResult and the submit handler therefore always write to the most
     * recently shown dialog.
     */
    private void showLocationDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_location, null);
        dialogBuilder.setView(dialogView);

        errorText = (TextView) dialogView.findViewById(R.id.tv_error);
        latitudeText = (TextView) dialogView.findViewById(R.id.tv_lat);
        longitudeText = (TextView) dialogView.findViewById(R.id.tv_long);
        typeText = (TextView) dialogView.findViewById(R.id.tv_type);
        cityText = (TextView) dialogView.findViewById(R.id.tv_city);
        submitButton = (Button) dialogView.findViewById(R.id.btn_submit);
        autoUpdateButton = (Button) dialogView.findViewById(R.id.btn_update_auto);
        manualUpdateButton = (Button) dialogView.findViewById(R.id.btn_update_manual);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        typeSwitch = (SwitchCompat) dialogView.findViewById(R.id.switch_type);
        athanSwitch = (SwitchCompat) dialogView.findViewById(R.id.switch_use_athan);

        // Saved values are shown only when non-zero, since 0 stands for "not saved". A saved
        // coordinate of exactly 0 is therefore left blank.
        if (prefs.getAutomaticLatitude() != 0F) {
            latitudeText.setText(prefs.getAutomaticLatitude() + "");
        }

        if (prefs.getAutomaticLongitude() != 0F){
            longitudeText.setText(prefs.getAutomaticLongitude() + "");
        }

        if (!prefs.getAutomaticCityName().equals("")){
            cityText.setText(prefs.getAutomaticCityName() + "");
        }

        // A stored type of 0 means none was ever chosen, so the label stays empty.
        if (prefs.getCalculationType() != 0){
            typeText.setText(calculationMethodName(prefs.getCalculationType()));
        }

        if (prefs.isUseAthan()) {
            athanSwitch.setChecked(true);
        } else {
            athanSwitch.setChecked(false);
        }

        // The dialog is created before the listeners so the submit and cancel handlers can capture
        // it as a final local and close it.
        final AlertDialog dialog = dialogBuilder.create();

        manualUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPlacePicker();
            }
        });
        // Submit stays disabled until a location fix or an activity result arrives. Those paths
        // enable it and switch its background back to btn_standard.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.btn_disabled);
        autoUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old values are cleared first so a failed or slow search does not leave the
                // previous location's text on screen.
                latitudeText.setText("");
                longitudeText.setText("");
                cityText.setText("");
                typeText.setText("");
                // The request is made only when neither fine nor coarse permission is held, so
                // either one is enough to continue. Request code 1 is answered in
                // onRequestPermissionsResult, which restarts the activity once permission is
                // granted.
                if (ActivityCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(MainActivity.this, new String[]
                            {Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    Toast.makeText(MainActivity.this, getString(R.string.permission_gps),
                            Toast.LENGTH_SHORT).show();

                } else {
                    // The network provider is tried first. GPS is used only when the network
                    // provider is off, so with both on a coarse network fix is requested.
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (isNetworkEnabled) {
                        errorText.setText(R.string.search_location_network_loading);
                        Criteria criteria = new Criteria();
                        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                        // A null looper makes LocationManager deliver the callback on the calling
                        // thread's looper, here the main thread. That is why the listener can
                        // update views directly.
                        locationManager.requestSingleUpdate(criteria, new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                longitude = location.getLongitude();
                                latitude = location.getLatitude();
                                latitudeText.setText(latitude + "");
                                longitudeText.setText(longitude + "");
                                submitButton.setEnabled(true);
                                submitButton.setBackgroundResource(R.drawable.btn_standard);
                                errorText.setText(R.string.use_submit);
                                // Geocoding runs in a background task, and this callback is
                                // invoked on the UI thread. If the lookup fails, the list is null
                                // and reverseGeocode never calls back, so the city and type labels
                                // stay empty.
                                reverseGeocode(location, new AddressCallback() {
                                    @Override
                                    public void onAddressesResolved(List<Address> addresses) {
                                        // The first address is accepted only if it has a non-empty
                                        // locality. Otherwise city and country are cleared so
                                        // submit stores an empty city name.
                                        if (addresses != null && addresses.size() > 0
                                                && addresses.get(0).getLocality() != null
                                                && !addresses.get(0).getLocality().equals("")) {
                                            city = addresses.get(0).getLocality();
                                            country = addresses.get(0).getCountryName();
                                            countryCode = addresses.get(0).getCountryCode();
                                            cityText.setText(city + " / " + country);
                                        } else {
                                            city = null;
                                            country = null;
                                            cityText.setText("");
                                        }

                                        // calculationMethodForCountry maps a null or empty code to
                                        // 3. With no known country, the label therefore shows the
                                        // type_calcul3 string.
                                        if (countryCode == null || countryCode.equals("")) {
                                            typeText.setText(calculationMethodName(calculationMethodForCountry(countryCode)));
                                        } else {
                                            typeText.setText(calculationMethodName(calculationMethodForCountry(countryCode)));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onStatusChanged(String s, int i, Bundle bundle) {

                            }

                            @Override
                            public void onProviderEnabled(String s) {

                            }

                            @Override
                            public void onProviderDisabled(String s) {
                                // Fires if the provider is switched off while the single update is
                                // still pending, replacing the loading message with an error.
                                errorText.setText(R.string.search_location_error);
                            }
                        }, null);
                    } else if (isGPSEnabled) {
                        // Reached only when the network provider is off. Fine accuracy is
                        // requested so the criteria select a GPS-capable provider.
                        errorText.setText(R.string.search_location_gps_loading);
                        Criteria criteria2 = new Criteria();
                        criteria2.setAccuracy(Criteria.ACCURACY_FINE);
                        locationManager.requestSingleUpdate(criteria2, new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                longitude = location.getLongitude();
                                latitude = location.getLatitude();
                                latitudeText.setText(latitude + "");
                                longitudeText.setText(longitude + "");
                                submitButton.setEnabled(true);
                                submitButton.setBackgroundResource(R.drawable.btn_standard);
                                errorText.setText(R.string.use_submit);
                                reverseGeocode(location, new AddressCallback() {
                                    @Override
                                    public void onAddressesResolved(List<Address> addresses) {
                                        if (addresses != null && addresses.size() > 0
                                                && addresses.get(0).getLocality() != null
                                                && !addresses.get(0).getLocality().equals("")) {
                                            city = addresses.get(0).getLocality();
                                            country = addresses.get(0).getCountryName();
                                            countryCode = addresses.get(0).getCountryCode();
                                            cityText.setText(city + " / " + country);
                                        } else {
                                            city = null;
                                            country = null;
                                            cityText.setText("");
                                        }
                                        if (countryCode == null || countryCode.equals("")) {
                                            typeText.setText(calculationMethodName(calculationMethodForCountry(countryCode)));
                                        } else {
                                            typeText.setText(calculationMethodName(calculationMethodForCountry(countryCode)));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onStatusChanged(String s, int i, Bundle bundle) {

                            }

                            @Override
                            public void onProviderEnabled(String s) {

                            }

                            @Override
                            public void onProviderDisabled(String s) {
                                errorText.setText(R.string.search_location_error);
                            }
                        }, null);
                    }  else{
                        // With both providers off no request is made, and submit stays disabled.
                        errorText.setText(R.string.gps_and_network_is_not_on);
                    }
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs both coordinates non-zero, matching the 0-means-unset convention.
                // Otherwise submit only closes the dialog and restarts the screen.
                if (latitude != 0 && longitude != 0) {
                    // Coordinates are stored as float, so some double precision is lost. The same
                    // float values are later read back by onCreate and by this dialog.
                    prefs.setAutomaticLatitude((float) latitude);
                    prefs.setAutomaticLongitude ((float) longitude);
                    if (city != null){
                        prefs.setAutomaticCityName(city);
                    }
                    else{
                        prefs.setAutomaticCityName("");
                    }

                    // The calculation type is overwritten only when a country code is known and
                    // the switch is on. Otherwise the previously saved type is kept.
                    if (countryCode != null && !countryCode.equals("") && typeSwitch.isChecked()) {
                        prefs.setCalculationType (calculationMethodForCountry(countryCode));
                    }
                    // The existing alarm is cancelled first. Turning the switch off then leaves no
                    // alarm, and turning it on schedules one from the new settings rather than
                    // adding a second.
                    alarmReceiver.cancelAlarm(MainActivity.this);
                    if (athanSwitch.isChecked()){
                        prefs.setUseAthan(true);
                        alarmReceiver.scheduleNextPrayer(MainActivity.this);
                    }
                    else{
                        prefs.setUseAthan(false);
                    }
                }
                // The activity is finished and restarted with its own intent whether or not
                // anything was saved. onCreate then re-reads prefs to label the location button
                // and enable buttons.
                dialog.cancel();
                finish();
                startActivity(getIntent());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog. Fields such as latitude and city keep their values until
                // the location button resets them.
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY. It is
     * used to check that an explicit component exists before offering it.
     */
    private boolean canHandleIntent(Intent intent){
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> mApps = packageManager
                .queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY );
        return mApps.size() > 0;
    }
    private void launchPlacePicker(){
    try{
        // The intent built here is started for result with request code 1, and onActivityResult
        // reads the outcome under that code. The permission request also uses 1, but it is
        // answered in a separate callback.
        com.google.android.gms.location.places.a.a.a_2 intentBuilder = new com.google.android.gms.location.places.a.a.a_2(1);
        Intent intent = intentBuilder.a(MainActivity.this);
        MainActivity.this.startActivityForResult(intent, 1);
    }catch (GooglePlayServicesRepairableException e){
        // A repairable Play services problem shows the platform's error dialog for that status
        // code, letting the user resolve it.
        GoogleApiAvailability.getInstance()
                .getErrorDialog(MainActivity.this, e.getConnectionStatusCode(), 0)
                .show();
    } catch (GooglePlayServicesNotAvailableException e){
        // When Play services is unavailable, the readable error text is both logged and shown in a
        // short toast. No intent is started.
        String message = "Google Play Services is not available: "
                + GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
        Log.e("MainActivity", message);
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
    }
    }
    /**
     * Logs a "vote_dialog" event, then shows five tinted stars and a button that opens the app's
     * store listing. The listing is opened only if some activity can handle the view intent;
     * otherwise an error toast appears. The dialog closes either way.
     */
    private void showVoteDialog() {
        analyticsParams = new Bundle() ;
        analytics.logEvent("vote_dialog", analyticsParams);
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_star_black_24dp, null);
        // The vector is wrapped so DrawableCompat.setTint applies on older platform versions too.
        // All five stars share this one wrapped drawable.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.vector_actif));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_vote, null);
        alertDialogBuilder.setView(dialogView);
        Button submitButton = (Button) dialogView.findViewById(R.id.btn_submit);
        ImageView star1 = (ImageView) dialogView.findViewById(R.id.iv_star_1);
        ImageView star2 = (ImageView) dialogView.findViewById(R.id.iv_star_2);
        ImageView star3 = (ImageView) dialogView.findViewById(R.id.iv_star_3);
        ImageView star4 = (ImageView) dialogView.findViewById(R.id.iv_star_4);
        ImageView star5 = (ImageView) dialogView.findViewById(R.id.iv_star_5);
        star1.setImageDrawable(wrapDrawable);
        star2.setImageDrawable(wrapDrawable);
        star3.setImageDrawable(wrapDrawable);
        star4.setImageDrawable(wrapDrawable);
        star5.setImageDrawable(wrapDrawable);
        final AlertDialog dialog = alertDialogBuilder.create();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galletra.salatuk"));
                if (MainActivity.this.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    MainActivity.this.startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Runs at most once per process because of the static flag, and never again once the
     * "skipProtectedAppsMessage" preference is true. If the explicit system-manager activity
     * cannot be resolved, the skip flag is stored, so later launches on that device skip the check
     * entirely.
     */
    private  void showProtectedAppsDialog(){
        if (!protectedAppsChecked) {
            protectedAppsChecked = true;
            final SharedPreferences preferences = getSharedPreferences("ProtectedApps", MODE_PRIVATE);
            final boolean skipMessage = preferences.getBoolean("skipProtectedAppsMessage", false);
            if (!skipMessage) {
                final SharedPreferences.Editor editor = preferences.edit();

                Intent intent = new Intent();
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity");
                if (canHandleIntent(intent)) {
                    AppCompatCheckBox doNotShowAgain = new AppCompatCheckBox(this);
                    doNotShowAgain.setText("Do not show again");
                    // Each toggle writes the preference at once. Checking and then unchecking the
                    // box restores the prompt for future launches.
                    doNotShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            editor.putBoolean("skipProtectedAppsMessage", isChecked);
                            editor.apply();
                        }
                    });
                    new AlertDialog.Builder(this)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle(getString(R.string.only_huawei))
                            .setMessage(getString(R.string.protected_apps_message))
                            .setView(doNotShowAgain)
                            .setPositiveButton(getString(R.string.protected_apps), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system screen through a shell command instead of
                                    // the intent checked above.
                                    openProtectedAppsSettings();
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else {
                    editor.putBoolean("skipProtectedAppsMessage", true);
                    editor.apply();
                }
            }
        }
    }

    /**
     * Starts the component with an "am start -n" shell command. On API 17 and later it appends
     * "--user" with the current user's serial so the screen opens for this user. An IOException
     * from exec is swallowed, so a failed launch shows nothing.
     */
    private void openProtectedAppsSettings(){
        try {
            String command;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                command = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
                command += " --user " + getUserSerialNumber();
            } else {
                command = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            }
            Runtime.getRuntime().exec(command);
        } catch (IOException ignored) {

        }
    }

    /**
     * Retrieves serial number of current process user.<br>
     * Serial is device-specific value, but it's interpreted to be an opaque value.
     * @return serial number of the current user or "" in case of any error
     */
    private String getUserSerialNumber() {
        // The steps go through reflection: Process.myUserHandle, then
        // UserManager.getSerialNumberForUser, looked up on the runtime class of the handle. Any
        // reflective failure lands in the catch and yields the empty string.
        Object userManager = getSystemService(Context.USER_SERVICE);
        if (userManager == null) return "";

        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle",
                    (Class<?>[]) null);
            // myUserHandle is static, so the receiver passed to invoke is ignored. Null arguments
            // match its empty parameter list.
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, (Object[]) null);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser",
                    myUserHandle.getClass());
            // The method returns a primitive long, which invoke boxes to Long. The null check
            // covers a null result anyway.
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
            return (userSerial != null) ? String.valueOf(userSerial) : "";
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException
                | IllegalAccessException ignored) {
        }
        return "";
    }

    /**
     * Callback for asynchronous resolution of addresses from locations.
     */
    public abstract class AddressCallback {
        /**
         * Called when the address resolution has finished.
         *
         * @param addresses The non-null list of addresses resolved from the location.
         */
        public abstract void onAddressesResolved(List<Address> addresses);
    }

    /**
     * Retrieves addresses for a Location.
     *
     * @param location The location to resolve.
     * @param callback Called when the lookup is complete.
     */
    public void reverseGeocode(Location location, AddressCallback callback) {
        // AsyncTask encapsulating the reverse-geocoding API.  Since the geocoder API is blocking,
        // we do not want to invoke it from the UI thread.
        new AsyncTask<Void, Void, List<Address>>() {

            @Override
            protected List<Address> doInBackground(Void... params) {
                // English locale, so city and country names from this path come back in English.
                // At most one address is requested.
                Geocoder geocoder = new Geocoder(MainActivity.this, Locale.ENGLISH);
                List<Address> addresses = null;
                try {
                    // An IOException, such as a missing network or geocoder backend, leaves
                    // addresses null. deliverResult then drops it without calling back.
                    addresses = geocoder.getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(),
                            1);
                } catch (IOException ioException) {
                }
                return addresses;
            }

            @Override
            protected void onPostExecute(List<Address> addresses) {
                // onPostExecute runs on the UI thread, so the callback may update views directly.
                deliverResult(addresses);
            }

            /**
             * Delivers the results to the callback if both the results and the callback are non-null.
             * @param addresses The addresses returned by the Geocoder.
             */
            private void deliverResult(List<Address> addresses) {
                // A non-null empty list is still delivered. This is why both location callbacks
                // check the list size before reading index 0.
                if (addresses != null && callback != null) {
                    callback.onAddressesResolved(addresses);
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in launchPlacePicker. On
        // RESULT_OK, latitude, longitude and city are filled from the returned data and shown, and
        // submit is enabled. A second geocoder lookup then adds country and countryCode.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                a_2 place = com.google.android.gms.location.places.a.a.a(this, data);
                latitude = place.b().latitude;
                longitude = place.b().longitude;
                city = (String) place.a();
                latitudeText.setText(latitude + "");
                longitudeText.setText(longitude + "");
                cityText.setText(city + "");
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.btn_standard);
                errorText.setText(R.string.use_submit);
                // This lookup uses the device locale, while reverseGeocode uses English. The same
                // place can therefore show its country name in different languages depending on
                // how it was chosen. Like reverseGeocode, it runs off the UI thread, since the
                // geocoder blocks.
                new AsyncTask<Void, Void, List<Address>>() {
                    @Override
                    protected List<Address> doInBackground(Void... params) {
                        Geocoder geocoder = new Geocoder(MainActivity.this, Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            addresses = geocoder.getFromLocation(place.b().latitude, place.b().longitude, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return addresses;
                    }

                    @Override
                    protected void onPostExecute(List<Address> addresses) {
                        // With no address returned, the city text keeps the plain city set above
                        // and the type label is left unchanged.
                        if (addresses != null && addresses.size() > 0){
                            country = addresses.get(0).getCountryName();
                            countryCode = addresses.get(0).getCountryCode();
                            cityText.setText(city + " / " + country);
                            // The type label follows the new code. For example, "EG" maps to 5,
                            // which shows the type_calcul5 string.
                            typeText.setText(calculationMethodName(calculationMethodForCountry(countryCode)));
                        }
                    }
                }.execute();

            } else if (resultCode == 2 /* place selection error */) {
                // Error results are only logged. The dialog keeps its earlier state and submit
                // stays as it was.
                Log.e("MainActivity", "Error: Status = "
                        + com.google.android.gms.location.places.a.a.b(this, data).toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 comes from the auto-update button. grantResults[0] belongs to
            // ACCESS_COARSE_LOCATION, the first entry in that request. On grant the activity
            // restarts so the dialog can be reopened with permission in place; on denial nothing
            // happens.
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(getIntent());

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Logs a "main_activity" event on each creation, including the self-restarts after submit
        // and after a permission grant.
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsParams = new Bundle();
        analytics.logEvent("main_activity", analyticsParams);

        // Settings must exist before the location check further down and before any
        // showLocationDialog call, since both read them.
        prefs = new PrayerSettings(this);

        alarmReceiver = new AlarmReceiver();

        locationButton = (Button) findViewById(R.id.btn_location);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String currentTime = sdf.format(date);
        // "HH" gives the local hour from 0 to 23. Buckets: 5–6 picks widget_0, 7–10 widget_1,
        // 11–12 widget_2, 13–16 widget_3, 17–19 widget_4, and the rest (20–4) widget_5. For
        // example, hour 14 fails the first three tests and matches 12 < 14 ≤ 16, giving
        // dash_widget_3.
        int heure = Integer.parseInt(currentTime);
        if (heure > 4 && heure <= 6) {
            Glide.with(this)
                    .load(R.drawable.dash_widget_0)
                    .centerCrop()
                    .animate(R.anim.popin)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(logoView);
        } else if (heure > 6 && heure <= 10) {
            Glide.with(this)
                    .load(R.drawable.dash_widget_1)
                    .centerCrop()
                    .animate(R.anim.popin)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(logoView);
        } else if (heure > 10 && heure <= 12) {
            Glide.with(this)
                    .load(R.drawable.dash_widget_2)
                    .centerCrop()
                    .animate(R.anim.popin)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(logoView);
        } else if (heure > 12 && heure <= 16) {
            Glide.with(this)
                    .load(R.drawable.dash_widget_3)
                    .centerCrop()
                    .animate(R.anim.popin)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(logoView);
        } else if (heure > 16 && heure <= 19) {
            Glide.with(this)
                    .load(R.drawable.dash_widget_4)
                    .centerCrop()
                    .animate(R.anim.popin)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(logoView);
        } else {
            Glide.with(this)
                    .load(R.drawable.dash_widget_5)
                    .centerCrop()
                    .animate(R.anim.popin)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(logoView);
        }
        ImageButton voteButton = (ImageButton) findViewById(R.id.ib_vote);

        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoteDialog();
            }
        });

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pending choice before opening the dialog. Submit then saves only a
                // location found in this dialog session, and not leftovers from an earlier one.
                latitude = 0;
                longitude = 0;
                city = null;
                countryCode = null;

                showLocationDialog();

            }
        });

        qiblaButton = (ImageButton) findViewById(R.id.ib_qibla);
        otherAppsButton = (ImageButton) findViewById(R.id.ib_other_apps);
        namesButton = (ImageButton) findViewById(R.id.ib_names);
        giftButton = (ImageButton) findViewById(R.id.ib_gift);

        tasabihButton = (ImageButton) findViewById(R.id.ib_tasabih);
        timesButton = (ImageButton) findViewById(R.id.ib_times);
        calendarButton = (ImageButton) findViewById(R.id.ib_calendar);
        settingsButton = (ImageButton) findViewById(R.id.ib_settings);
        categoriesButton = (ImageButton) findViewById(R.id.ib_categories);
        ahlamButton = (ImageButton) findViewById(R.id.ib_ahlam);
        imagesButton = (ImageButton) findViewById(R.id.ib_images);
        chahadaButton = (ImageButton) findViewById(R.id.ib_chahada);

        // Every grid icon starts in its disabled look. Enabled icons are swapped in below once
        // coordinates are saved, or by SetupTask when the database copy finishes.
        qiblaButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_hisnul_disabled));
        otherAppsButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_credits_redeem));
        namesButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_names_disabled));
        giftButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_credits));
        tasabihButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_tasbih_disabled));
        timesButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_prayers_disabled));
        calendarButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_timetable_disabled));
        settingsButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_settings_disabled));
        categoriesButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_doas_disabled));
        ahlamButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_more_disabled));
        chahadaButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_shahadah));
        imagesButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_messages_disabled));

        // Nine buttons start disabled. Qibla, times, calendar and settings are enabled only when a
        // location is saved; categories, tasabih, names, ahlam and images are enabled by
        // SetupTask. Chahada, gift, other apps and vote stay usable throughout.
        categoriesButton.setEnabled(false);
        tasabihButton.setEnabled(false);
        namesButton.setEnabled(false);
        ahlamButton.setEnabled(false);
        imagesButton.setEnabled(false);
        qiblaButton.setEnabled(false);
        timesButton.setEnabled(false);
        calendarButton.setEnabled(false);
        settingsButton.setEnabled(false);

        imagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation buttons start their target and finish this activity, so leaving the
                // target does not return to this instance.
                Intent intent = new Intent(MainActivity.this, ImageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ahlamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
                // Both CategoryActivity buttons share one screen and differ only in the
                // "EXTRA_CATEGORY_TYPE" value, "ahlam" here and "adkar" below.
                intent.putExtra("EXTRA_CATEGORY_TYPE", "ahlam");
                startActivity(intent);
                finish();
            }
        });

        categoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
                intent.putExtra("EXTRA_CATEGORY_TYPE", "adkar");
                startActivity(intent);
                finish();
            }
        });

        chahadaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial load is requested before navigating away.
                AdManager adManager = new AdManager(MainActivity.this);
                adManager.loadAdMobInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
                Intent intent = new Intent(MainActivity.this, ChahadaActivity.class);
                startActivity(intent);
                finish();
            }
        });
        qiblaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, QiblaActivity.class);
                startActivity(i);
                finish();
            }
        });
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://developer.example/privacy-policy"));
                // Web links are opened only when some activity resolves the view intent; otherwise
                // an error toast is shown.
                if (MainActivity.this.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    MainActivity.this.startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            }
        });
        tasabihButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, TasabihActivity.class);
                startActivity(intent);
                finish();
            }
        });
        otherAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=sample-developer"));
                if (MainActivity.this.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    MainActivity.this.startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
                }

                // Unlike chahada, the interstitial here is requested after the store intent has
                // been started or refused.
                AdManager adManager = new AdManager(MainActivity.this);
                adManager.loadAdMobInterstitial("YOUR_INTERSTITIAL_AD_UNIT_ID");
            }
        });

        timesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, DayActivity.class);
                startActivity(intent);
                finish();
            }
        });
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MonthActivity.class);
                startActivity(intent);
                finish();
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        namesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, NameActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Both coordinates at 0 means no saved location, so the dialog opens at once. Otherwise
        // the button shows the uppercased city, or "lat/lon" when the name is empty. For example,
        // "rabat" becomes "( RABAT )", while an empty name with 34.0 and -6.8 gives "( 34.0/-6.8
        // )".
        if (prefs.getAutomaticLongitude() == 0 && prefs.getAutomaticLatitude() ==  0) {
            showLocationDialog();
        }
        else {
            locationButton.setText(getString(R.string.update_location) + " ( " + (!prefs.getAutomaticCityName().equals("") ? prefs.getAutomaticCityName().toUpperCase() :
                    (prefs.getAutomaticLatitude() + "/" + prefs.getAutomaticLongitude())) + " )");
            qiblaButton.setEnabled(true);
            timesButton.setEnabled(true);
            calendarButton.setEnabled(true);
            settingsButton.setEnabled(true);
            qiblaButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_hisnul));
            timesButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_prayers));
            calendarButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_timetable));
            settingsButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dash_icon_settings));
            // Shown only when a location is already saved, so it never stacks on top of the
            // first-run location dialog.
            showProtectedAppsDialog();
        }
        // Runs on every creation, including the restarts, so the copy is attempted each time the
        // screen is rebuilt.
        new SetupTask().execute("");
        AdManager adManager = new AdManager(MainActivity.this) ;
        RelativeLayout adsBanner = (RelativeLayout)findViewById(R.id.adsBanner);
        // The banner is placed in the adsBanner layout on every creation, independent of location
        // or database state.
        adManager.showAdMobBanner(adsBanner,"YOUR_BANNER_AD_UNIT_ID", "smart");
    }

    /**
     * Copies the bundled database off the UI thread, then enables the buttons that depend on it.
     * The helper is created in a field initializer, so it is built on the UI thread when the task
     * object is made.
     */
    private class SetupTask extends AsyncTask<String, Integer, String> {
        final DatabaseHelper installer = new DatabaseHelper(MainActivity.this);

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // An IOException is only printed. onPostExecute still runs and enables the content
                // buttons even if the copy failed.
                installer.copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground returns, so the buttons and drawables can
            // be changed directly.
            categoriesButton.setEnabled(true);
            tasabihButton.setEnabled(true);
            namesButton.setEnabled(true);
            ahlamButton.setEnabled(true);
            imagesButton.setEnabled(true);
            namesButton.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.dash_icon_names));
            tasabihButton.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.dash_icon_tasbih));
            categoriesButton.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.dash_icon_doas));
            ahlamButton.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.dash_icon_more));
            imagesButton.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.dash_icon_messages));
        }
    }
}
