package com.galletra.salatuk;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galletra.salatuk.utils.AnalyticsTrackers;
import com.galletra.salatuk.utils.PrayerSettings;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric makes a new StarterApplication for every test but keeps static fields: each test
 * ends as a new process would start, with no analytics trackers and the once-per-process flags
 * cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void resetProcessState() throws Exception {
        setStatic(AnalyticsTrackers.class, "instance", null);
        setStatic(QiblaActivity.class, "adsRequested", false);
        setStatic(QiblaActivity.class, "sensorRegistered", false);
        setStatic(TasabihActivity.class, "adsShown", false);
        MainActivity.protectedAppsChecked = false;
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves a location as the location dialog's submit does.
     */
    static PrayerSettings saveLocation(float latitude, float longitude, String city, int type) {
        PrayerSettings settings = new PrayerSettings(context());
        settings.setAutomaticLatitude(latitude);
        settings.setAutomaticLongitude(longitude);
        settings.setAutomaticCityName(city);
        settings.setCalculationType(type);
        return settings;
    }
}
