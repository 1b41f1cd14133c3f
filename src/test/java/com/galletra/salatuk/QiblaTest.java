/*
 * Robolectric test of the qibla screen, opened from the dashboard with an orientation sensor
 * registered in the shadow sensor manager. It checks the bearing in the title, feeds identical
 * readings to the listener, and reads the compass view's private heading and needle matrix by
 * reflection to check where the needle points. Finally it checks that the listener is removed on
 * pause and added again on resume.
 */
package com.galletra.salatuk;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.galletra.salatuk.view.QiblaCompassView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qibla direction and the compass.
 */
public class QiblaTest extends AppTestCase {

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so a field
     * inherited from a superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void compassFollowsTheOrientationSensorTowardsMakkah() throws Exception {
        // The sensor is added before setup so that it exists when the activity registers its
        // listener.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        ShadowSensorManager sensors = shadowOf((SensorManager) context().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(orientation);
        ActivityController<QiblaActivity> controller = Robolectric.buildActivity(QiblaActivity.class,
                intentFromDashboard(R.id.ib_qibla, QiblaActivity.class)).setup();
        QiblaActivity qibla = controller.get();
        // From Rabat, Makkah lies 94.6 degrees clockwise from north.
        assertEquals("Makkah 94", text(qibla.getWindow().getDecorView(), R.id.tv_qibla_title));
        assertEquals(1, sensors.getListeners().size());

        // The legacy orientation listener smooths the heading over its last readings.
        for (int i = 1; i <= 20; i++) {
            // Twenty readings of heading 30 degrees, 20 ms apart (20,000,000 ns), all equal, so
            // the smoothed heading settles at 30.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
                    .setValues(new float[]{30f, 0f, 0f}).setTimestamp(i * 20000000L).build());
        }
        QiblaCompassView compass = qibla.findViewById(R.id.qibla_compass);
        assertEquals(30f, (float) field(compass, "heading"), 0.01f);
        // The needle turns about the bottom centre of its 600 x 600 bitmap, put on the dial's centre
        // (300, 306); its tip, 280 pixels above that, points east.
        float[] tip = {300, 320};
        ((Matrix) field(compass, "needleMatrix")).mapPoints(tip);
        assertTrue(tip[0] + ", " + tip[1], tip[0] > 570 && Math.abs(tip[1] - 306) < 30);

        // Pausing leaves no listener and resuming registers exactly one again, so listeners do not
        // pile up.
        controller.pause();
        assertEquals(0, sensors.getListeners().size());
        controller.resume();
        assertEquals(1, sensors.getListeners().size());
    }
}
