package com.galletra.salatuk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galletra.salatuk.utils.AnalyticsTrackers;
import com.galletra.salatuk.utils.PrayerSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric makes a new StarterApplication for every test but keeps static fields: each test
 * ends as a new process would start, with no analytics trackers, no cached file provider roots, the
 * once-per-process flags cleared and the default time zone back. The app's AsyncTasks run their
 * background work at once, so that idle() always finds their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private final TimeZone defaultZone = TimeZone.getDefault();

    @Before
    public void runBackgroundWorkAtOnce() {
        // doInBackground then runs on the calling thread, and only the posted result waits for
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetProcessState() throws Exception {
        // Drops the executor override as well; the next test's @Before sets it again.
        ShadowPausedAsyncTask.reset();
        TimeZone.setDefault(defaultZone);
        // FileProvider keeps its roots in a static map that outlives the application; emptying it
        // makes the next application build its own.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        setStatic(AnalyticsTrackers.class, "instance", null);
        setStatic(QiblaActivity.class, "adsRequested", false);
        setStatic(QiblaActivity.class, "sensorRegistered", false);
        setStatic(TasabihActivity.class, "adsShown", false);
        // This flag is reachable directly; the others above are private and go through setStatic.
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
        // Runs the main-looper tasks that are due now; delayed ones stay queued.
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

    /**
     * Opens the dashboard with a saved location, lets SetupTask copy the database, taps the
     * button and gives the intent that starts the screen that it opens.
     */
    static Intent intentFromDashboard(int buttonId, Class<? extends Activity> screen) {
        // The dashboard needs a saved location before it opens its screens.
        saveLocation(34.0209f, -6.8416f, "Rabat", 7);
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets SetupTask finish copying the database before the tap.
        idle();
        dashboard.findViewById(buttonId).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Fails here if the button opens another screen than the one asked for.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T openFromDashboard(int buttonId, Class<T> screen) {
        return startedBy(intentFromDashboard(buttonId, screen), screen);
    }

    static <T extends Activity> T startedBy(Intent intent, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The row at this position of the screen's list, laid out.
     */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Nothing lays the list out in a test; without an exact measure and layout no rows are
        // bound and findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String startedScreen(Activity activity) {
        // Takes the intent off the queue, so a second call sees the next one; with none started
        // this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
