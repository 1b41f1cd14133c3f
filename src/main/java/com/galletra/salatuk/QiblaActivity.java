/*
 * Shows a compass needle pointing toward Makkah. onCreate computes the qibla bearing once, using
 * QiblaCalculator on the automatic latitude and longitude from PrayerSettings and the device's
 * time-zone offset. It stores the bearing in decimal degrees in qiblaAngle and puts the degree
 * value in the toolbar title. An orientation SensorListener passes each heading, together with
 * qiblaAngle, to QiblaCompassView. The listener is registered in onResume and removed in onPause,
 * guarded by the static sensorRegistered flag.
 */
package com.galletra.salatuk;

import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletra.salatuk.qibla.QiblaCalculator;
import com.galletra.salatuk.qibla.geometry.DegreeMinuteSecond;
import com.galletra.salatuk.qibla.geometry.Location2;
import com.galletra.salatuk.qibla.geometry.QiblaField;
import com.galletra.salatuk.utils.AdManager;
import com.galletra.salatuk.utils.PrayerSettings;
import com.galletra.salatuk.view.QiblaCompassView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class QiblaActivity extends AppCompatActivity {
    /**
     * The registration state is static, so it outlives one activity instance; each instance's
     * onCreate makes its own listener before onResume registers it, and onPause removes it.
     */
    private SensorListener sensorListener;
    private static boolean sensorRegistered = false;
    /**
     * Public and static. It is written in onCreate and read by the sensor listener on every
     * reading.
     */
    public static float qiblaAngle = 0.0f;
    private QiblaCompassView compassView;

    /**
     * Static, so the interstitial load is requested only once per process, even when the activity
     * is recreated.
     */
    private static boolean adsRequested = false;
    private FirebaseAnalytics analytics;
    private Bundle analyticsBundle;

    public static double getTimezoneOffsetHours() {
        Calendar calendar = new GregorianCalendar();
        // getOffset returns milliseconds for the current instant, including daylight saving, and
        // dividing by 3,600,000 gives hours. For example, 19,800,000 ms becomes 5.5.
        return calendar.getTimeZone().getOffset(calendar.getTimeInMillis()) / 3600000.0;
    }

    private PrayerSettings locationProvider;

    private void registerSensor() {
        if (!sensorRegistered) {
            // The flag takes the boolean that registerListener returns. If registration fails, the
            // flag stays false and the next onResume tries again.
            sensorRegistered = ((SensorManager) this.getSystemService(SENSOR_SERVICE)).registerListener(sensorListener, SensorManager.SENSOR_ORIENTATION);
        }
    }

    private void unregisterSensor() {
        if (sensorRegistered) {
            ((SensorManager) this.getSystemService(SENSOR_SERVICE)).unregisterListener(sensorListener);
        }
        // The flag is cleared whether or not a listener was registered.
        sensorRegistered = false;
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity and finishes this activity.
        Intent i = new Intent(QiblaActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qibla);

        // Initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        analytics.logEvent("qibla_activity", analyticsBundle);

        locationProvider = new PrayerSettings(this);

        DegreeMinuteSecond qiblaDMS = QiblaCalculator.calculate(new Location2(locationProvider.getAutomaticLatitude(), locationProvider.getAutomaticLongitude(), getTimezoneOffsetHours(), 0));
        // Converts the degree-minute-second result into decimal degrees for the MAKKAH field, and
        // the compass uses that value.
        qiblaAngle = (float) qiblaDMS.toDecimal(QiblaField.MAKKAH);

        // Initialize toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView toolbarTitle = (TextView) findViewById(R.id.tv_qibla_title);
        // set makkah degrees text
        toolbarTitle.setText(this.getString(R.string.makkah) + " " + qiblaDMS.getDegrees());

        setSupportActionBar(toolbar);
        // Add a back button to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        compassView = (QiblaCompassView) findViewById(R.id.qibla_compass);

        sensorListener = new SensorListener() {

            @Override
            public void onAccuracyChanged(int arg0, int arg1) {
            }

            @Override
            public void onSensorChanged(int orientation, float[] values) {
                // For the orientation sensor, DATA_X holds the azimuth, which is used as the
                // device heading.
                float heading = values[SensorManager.DATA_X];
                compassView.setCompass(heading, qiblaAngle);
            }
        };

        // Ads
        AdManager adManager = new AdManager(this);
        // The banner is shown on every create, while the interstitial is loaded only on the first.
        adManager.showAdMobBanner((RelativeLayout) findViewById(R.id.adsBanner), "YOUR_ADMOB_BANNER_UNIT_ID", "");
        if(!adsRequested) {
            adsRequested = true;
            adManager.loadFacebookInterstitial("YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        }
    }

    @Override
    public void onPause() {
        // The sensor is removed before super.onPause, so no readings reach a paused activity.
        unregisterSensor();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registering on resume lets the listener be added again after each pause.
        registerSensor();
        super.onResume();
    }
}
