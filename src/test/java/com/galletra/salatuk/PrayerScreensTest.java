/*
 * Robolectric tests of the day screen and the month table, each storing a location and calculation
 * type with saveLocation before launching the screen. Expected times come from PrayerCalculator,
 * built with the same stored settings and the default zone's offset, so each test compares the
 * screen's text with a fresh computation. Tests of the day screen first call tick, so that their
 * countdowns are compared at the same clock minute the screen's refresh used. The month table
 * tests page with its arrows and read row cells by position.
 */
package com.galletra.salatuk;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galletra.salatuk.prayer.PrayerCalculator;
import com.galletra.salatuk.utils.PrayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The day screen and the month table.
 */
public class PrayerScreensTest extends AppTestCase {

    /**
     * Parallel arrays indexed 0 to 6 in the order fajr, sunrise, dhuhr, asr, maghrib, isha,
     * tomorrow's fajr, matching the expected array built in the first test.
     */
    private static final int[] HOURS = {R.id.tv_day_hour_fajr, R.id.tv_day_hour_chorouq, R.id.tv_day_hour_dohr,
            R.id.tv_day_hour_asr, R.id.tv_day_hour_maghrib, R.id.tv_day_hour_isha, R.id.tv_day_hour_fajr_tomorrow};
    private static final int[] MINUTES = {R.id.tv_day_minute_fajr, R.id.tv_day_minute_chorouq, R.id.tv_day_minute_dohr,
            R.id.tv_day_minute_asr, R.id.tv_day_minute_maghrib, R.id.tv_day_minute_isha, R.id.tv_day_minute_fajr_tomorrow};
    private static final int[] RESTS = {R.id.tv_day_timerest_fajr, R.id.tv_day_timerest_chorouq, R.id.tv_day_timerest_dohr,
            R.id.tv_day_timerest_asr, R.id.tv_day_timerest_maghrib, R.id.tv_day_timerest_isha, R.id.tv_day_timerest_fajr_tomorrow};
    private static final int[] CONTAINERS = {R.id.contenair_fajr, R.id.contenair_chorouq, R.id.contenair_dohr,
            R.id.contenair_asr, R.id.contenair_maghrib, R.id.contenair_isha, R.id.contenair_fajr_tomorrow};

    /**
     * The screens run in a zone half an hour off the whole hours, India's.
     */
    @Before
    public void useAHalfHourZone() {
        // Asia/Kolkata is UTC+5:30, so times() gets a fractional zone: 19800000 ms / 3600000 = 5.5
        // hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    /**
     * Minutes since midnight in the default zone, for example 14:35 gives 14 * 60 + 35 = 875.
     */
    private static int minutesOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    private static PrayerCalculator times(Calendar day, PrayerSettings settings) {
        // The offset is taken at that day's instant, so a daylight-saving shift on that date would
        // be included.
        double zone = TimeZone.getDefault().getOffset(day.getTimeInMillis()) / 3600000.0;
        // Calendar months count from 0 and the builder is given month + 1; the juristic method is
        // fixed at 0.
        return PrayerCalculator.builder().date(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH)).location(settings.getAutomaticLatitude(),
                settings.getAutomaticLongitude()).timeZone(zone).calculationMethod(settings.getCalculationType())
                .juristicMethod(0).build();
    }

    /**
     * Waits for the refresh thread's next tick and runs it, at a clock minute that didn't change
     * meanwhile; returns that minute.
     */
    private static int tick() throws InterruptedException {
        // Sleeping 1100 ms covers more than a second before the queued work is run; if the minute
        // rolled over in between, the screen may have used either minute, so the loop tries again.
        while (true) {
            int before = minutesOfDay();
            Thread.sleep(1100);
            idle();
            if (minutesOfDay() == before) {
                return before;
            }
        }
    }

    @Test
    public void dayScreenShowsTimesCountdownsAndTheNextHighlighted() throws Exception {
        PrayerSettings settings = saveLocation(24.8607f, 67.0011f, "Karachi", 1);
        ActivityController<DayActivity> controller = Robolectric.buildActivity(DayActivity.class).setup();
        DayActivity activity = controller.get();
        // The minute the screen last refreshed at, used as the base for every countdown below.
        int now = tick();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        PrayerCalculator today = times(Calendar.getInstance(), settings);
        PrayerCalculator.Time[] expected = {today.getFajr(), today.getSunrise(), today.getDhuhr(), today.getAsr(),
                today.getMaghrib(), today.getIsha(), times(tomorrow, settings).getFajr()};
        // Index 6 is the default because tomorrow's fajr gets 1440 added, so it is at least 1440
        // and always later than any now, which is at most 1439.
        int next = 6;
        // Walking backwards leaves next at the smallest index whose time is not yet past, which is
        // the next prayer.
        for (int i = 6; i >= 0; i--) {
            int minutes = expected[i].getHour() * 60 + expected[i].getMinute() + (i == 6 ? 1440 : 0);
            assertEquals(String.format("%02d", expected[i].getHour()), text(activity.getWindow().getDecorView(), HOURS[i]));
            assertEquals(String.format(":%02d", expected[i].getMinute()), text(activity.getWindow().getDecorView(), MINUTES[i]));
            // With now = 900 (15:00), an asr at 16:08 (968) shows "- 01:08" and a dhuhr at 12:26
            // (746) shows "+ 02:34"; a time equal to now counts as upcoming.
            int difference = Math.abs(minutes - now);
            String sign = minutes >= now ? "- " : "+ ";
            assertEquals(sign + String.format("%02d:%02d", difference / 60, difference % 60),
                    text(activity.getWindow().getDecorView(), RESTS[i]));
            if (minutes >= now) {
                next = i;
            }
        }
        // Rows without a background get an empty ColorDrawable so shadowOf has a drawable to
        // inspect; its resource id never matches, so such rows count as not highlighted.
        for (int i = 0; i < CONTAINERS.length; i++) {
            int background = shadowOf(activity.findViewById(CONTAINERS[i]).getBackground() == null ? new ColorDrawable()
                    : activity.findViewById(CONTAINERS[i]).getBackground()).getCreatedFromResId();
            assertEquals("row " + i, i == next, background == R.drawable.bg_prayer_actif);
        }
        // The city name is shown upper-cased at the end of the toolbar title.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_toolbar_title).endsWith("KARACHI"));
        controller.destroy();
        // Leaving the screen ends its refresh thread.
        Thread timer = ReflectionHelpers.getField(activity, "timerThread");
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void dayScreenCyclesNotificationModesAndSharesTheTimes() throws Exception {
        PrayerSettings settings = saveLocation(24.8607f, 67.0011f, "Karachi", 1);
        DayActivity activity = Robolectric.buildActivity(DayActivity.class).setup().get();
        tick();

        View fajrButton = activity.findViewById(R.id.ib_day_alarm_fajr);
        // Successive clicks step the fajr mode to 2, then 0, then 1, so it wraps after 2; one
        // click on the sunrise button gives 1.
        for (int mode : new int[]{2, 0, 1}) {
            fajrButton.performClick();
            assertEquals(mode, settings.getFajrNotification());
        }
        activity.findViewById(R.id.ib_day_alarm_chorouq).performClick();
        assertEquals(1, settings.getChorouqNotification());

        activity.findViewById(R.id.ib_day_share).performClick();
        // Sharing starts a chooser, and the shared text is inside the intent carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        PrayerCalculator today = times(Calendar.getInstance(), settings);
        // The text names the city, leaves a blank line, lists fajr first and ends with isha, each
        // as HH:MM.
        assertTrue(shared, shared.contains("in Karachi\n\nFajr : " + String.format("%02d:%02d",
                today.getFajr().getHour(), today.getFajr().getMinute())));
        assertTrue(shared, shared.endsWith("Isha : " + String.format("%02d:%02d",
                today.getIsha().getHour(), today.getIsha().getMinute())));

        // Back leaves the day screen by starting MainActivity.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthTableHasADayARowAndItsArrowsMoveTheMonth() {
        // Cairo is stored with an empty city name and type 5; the month table still builds, with
        // one row per day of the current month.
        saveLocation(30.0444f, 31.2357f, "", 5);
        MonthActivity activity = Robolectric.buildActivity(MonthActivity.class).setup().get();
        TableLayout table = activity.findViewById(R.id.table_prayer);
        Calendar month = Calendar.getInstance();
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), table.getChildCount());
        String info = text(activity.getWindow().getDecorView(), R.id.tv_month_info);
        // The info text ends with the stored coordinates joined by a slash.
        assertTrue(info, info.endsWith("\n30.0444/31.2357"));
        // Rows are in day order, so today's row is at index day - 1 and its first cell has the
        // selected colour.
        TableRow today = (TableRow) table.getChildAt(month.get(Calendar.DAY_OF_MONTH) - 1);
        assertEquals(activity.getResources().getColor(R.color.prayer_table_selected_color),
                ((TextView) today.getChildAt(0)).getCurrentTextColor());

        // The left arrow moves one month forward; day 1 is set first so that adding a month never
        // depends on clamping a day such as the 31st.
        activity.findViewById(R.id.ib_month_left).performClick();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), table.getChildCount());
        activity.findViewById(R.id.ib_month_right).performClick();
        activity.findViewById(R.id.ib_month_right).performClick();
        // After one left and two rights, the table shows the month before the current one.
        month.add(Calendar.MONTH, -2);
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), table.getChildCount());
        // Cell 5 of the last row holds the day number, which equals the month's length.
        assertEquals(String.valueOf(month.getActualMaximum(Calendar.DAY_OF_MONTH)),
                ((TextView) ((TableRow) table.getChildAt(table.getChildCount() - 1)).getChildAt(5)).getText().toString());

        // Opened on 31 March: paging through April (30 days) and back still highlights the 31st.
        Calendar shown = ReflectionHelpers.getField(activity, "calendar");
        // The selected fields take 3 for March while Calendar.MARCH is 2, so the activity counts
        // selected months from 1.
        shown.set(2027, Calendar.MARCH, 31);
        activity.selectedDay = 31;
        activity.selectedMonth = 3;
        activity.selectedYear = 2027;
        activity.findViewById(R.id.ib_month_left).performClick();
        activity.findViewById(R.id.ib_month_right).performClick();
        int selected = activity.getResources().getColor(R.color.prayer_table_selected_color);
        // Row 30 is the 31st and row 29 the 30th.
        assertEquals(selected, ((TextView) ((TableRow) table.getChildAt(30)).getChildAt(0)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) ((TableRow) table.getChildAt(29)).getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void monthTableShowsTheDayScreensTypeSevenSunriseAndDhuhr() throws Exception {
        // Rabat with type 7; the day screen's sunrise and dhuhr are read as hour text plus ":MM"
        // text, for example "06" + ":16" = "06:16".
        saveLocation(34.0209f, -6.8416f, "Rabat", 7);
        ActivityController<DayActivity> day = Robolectric.buildActivity(DayActivity.class).setup();
        tick();
        View dayRoot = day.get().getWindow().getDecorView();
        String chorouq = text(dayRoot, R.id.tv_day_hour_chorouq) + text(dayRoot, R.id.tv_day_minute_chorouq);
        String dohr = text(dayRoot, R.id.tv_day_hour_dohr) + text(dayRoot, R.id.tv_day_minute_dohr);
        day.destroy();

        MonthActivity month = Robolectric.buildActivity(MonthActivity.class).setup().get();
        TableLayout table = month.findViewById(R.id.table_prayer);
        TableRow today = (TableRow) table.getChildAt(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        // Column 3 of the month row is sunrise and column 2 is dhuhr, and both must match the day
        // screen's text exactly.
        assertEquals(chorouq, ((TextView) today.getChildAt(3)).getText().toString());
        assertEquals(dohr, ((TextView) today.getChildAt(2)).getText().toString());
    }
}
