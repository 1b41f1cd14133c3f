/*
 * Robolectric tests of MainActivity at launch: without a saved location it shows the location
 * dialog and keeps the location-based buttons disabled; with one it shows no dialog and enables
 * the dashboard, the ad banner and the location button's serif font.
 */
package com.galletra.salatuk;

import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void withoutLocationTheDialogOpensAndLocationButtonsStayDisabled() {
        // Nothing is saved, so the dialog opens at launch and all four location-based buttons are
        // disabled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btn_update_auto));
        for (int id : new int[]{R.id.ib_qibla, R.id.ib_times, R.id.ib_calendar, R.id.ib_settings}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
    }

    @Test
    public void withLocationTheDashboardEnablesItsButtons() {
        // With Rabat saved, no dialog is shown, the four buttons are enabled and the location
        // button shows the city upper-cased.
        saveLocation(34.0209f, -6.8416f, "Rabat", 7);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(null, ShadowDialog.getLatestDialog());
        for (int id : new int[]{R.id.ib_qibla, R.id.ib_times, R.id.ib_calendar, R.id.ib_settings}) {
            assertTrue(activity.findViewById(id).isEnabled());
        }
        assertTrue(((TextView) activity.findViewById(R.id.btn_location)).getText().toString().contains("RABAT"));
        int[] contentButtons = {R.id.ib_categories, R.id.ib_ahlam, R.id.ib_names, R.id.ib_tasabih, R.id.ib_images};

        // The content buttons are checked only after idle(), unlike the location-based ones.
        idle();

        for (int id : contentButtons) {
            assertTrue(activity.findViewById(id).isEnabled());
        }
        RelativeLayout banner = activity.findViewById(R.id.adsBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // Creating "serif" by name gives a different object from Typeface.SERIF, so the assertSame
        // below shows the button was given SERIF itself.
        assertNotSame(Typeface.create("serif", Typeface.NORMAL), Typeface.SERIF);
        assertSame(Typeface.SERIF, ((TextView) activity.findViewById(R.id.btn_location)).getTypeface());
    }
}
