/*
 * Tests the athan alarm without moving the clock: placeDhuhr picks a time zone and an equatorial
 * longitude so that dhuhr falls a chosen number of hours from the real now. times and at then
 * recompute the expected trigger with PrayerCalculator, to compare with the shadow AlarmManager.
 * Each test schedules through AlarmReceiver and fires the saved broadcast by calling onReceive
 * directly. It then reads the notification, the vibrator and the media players collected by the
 * create listener. The last test does the same through the switches and radio buttons of
 * SettingsActivity.
 */
package com.galletra.salatuk;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.galletra.salatuk.prayer.PrayerCalculator;
import com.galletra.salatuk.scheduler.AlarmReceiver;
import com.galletra.salatuk.utils.PrayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings and the athan alarm.
 */
public class AthanTest extends AppTestCase {

    /**
     * Filled by the create listener set in setUp, in creation order, so players.get(0) is the
     * first player the app made in the test.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private PrayerSettings settings;

    @Before
    public void setUp() {
        settings = new PrayerSettings(context());
        // Type 3 matches calculationMethod(3) in times, so the expected times use the same method
        // as the app.
        settings.setCalculationType(3);
        placeDhuhr(11, 0.67);
        // Gives every data source empty media info, so the shadow players can be prepared and
        // started without failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Sets the clock's zone so that the local time is between localHour and the hour after, and
     * saves a place on the equator whose dhuhr comes the given hours after now (before it when
     * negative): fajr about 7 hours before dhuhr, asr 3 after, isha 7 after.
     */
    private void placeDhuhr(int localHour, double hoursFromNow) {
        // Milliseconds since midnight UTC, as fractional hours; 14:00 UTC gives 14.0.
        double utcHours = (System.currentTimeMillis() % 86400000L) / 3600000.0;
        // At 14.0 UTC with localHour 11, floor(11 - 14) is -3, so the zone is GMT-03:00 and the
        // local time is 11:00.
        int offset = (int) Math.floor(localHour - utcHours);
        // Folds the offset into -12..14: for localHour 21 at 2.0 UTC, the raw 19 becomes -5, which
        // is 21:00 local on the previous day.
        offset += offset < -12 ? 24 : offset > 14 ? -24 : 0;
        // %+03d gives a signed two-digit hour, as in GMT-05:00 or GMT+03:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // Solar noon at longitude λ comes near 12 - λ/15 UTC, and setting that equal to utcHours +
        // hoursFromNow gives this formula; 15 × (12 - 14 - 0.67) is about -40 degrees, which puts
        // dhuhr about 40 minutes from now.
        double longitude = 15 * (12 - utcHours - hoursFromNow);
        // Wraps the longitude into [-180, 180), so 190 becomes -170.
        longitude += longitude < -180 ? 360 : longitude >= 180 ? -360 : 0;
        settings.setAutomaticLatitude(0f);
        settings.setAutomaticLongitude((float) longitude);
    }

    /**
     * The saved place's times for today, or for a later day.
     */
    private PrayerCalculator times(int daysLater) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, daysLater);
        // Calendar months are zero-based, hence the +1. The zone is the raw offset in hours, so a
        // half-hour zone gives a fractional value such as -2.5.
        return PrayerCalculator.builder().date(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH)).location(0, settings.getAutomaticLongitude())
                .timeZone(TimeZone.getDefault().getRawOffset() / 3600000.0).calculationMethod(3).juristicMethod(0).build();
    }

    /**
     * Local wall-clock millis for a prayer time, today or some days later, taken minutesEarlier
     * before that time.
     */
    private static long at(int daysLater, PrayerCalculator.Time time, int minutesEarlier) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, daysLater);
        at.set(Calendar.HOUR_OF_DAY, time.getHour());
        // The lenient Calendar rolls a negative minute back into the hour before, so 12:05 with 10
        // minutes earlier becomes 11:55.
        at.set(Calendar.MINUTE, time.getMinute() - minutesEarlier);
        // Seconds and milliseconds are zeroed so the value can equal a trigger set on a whole
        // minute.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static int streamOf(ShadowMediaPlayer player) throws Exception {
        // The stream type is kept in a private shadow field, read by reflection to tell which
        // audio stream the player was set to.
        Field stream = ShadowMediaPlayer.class.getDeclaredField("audioStreamType");
        stream.setAccessible(true);
        return stream.getInt(player);
    }

    /**
     * Schedules the next prayer, dhuhr, and fires its alarm once dhuhr has begun: its broadcast
     * reaches the receiver as the system delivers it (Robolectric doesn't deliver broadcasts to the
     * receivers of a binary manifest). The clock standing still here, the place moves instead.
     */
    private void fireDhuhrAlarm() {
        new AlarmReceiver().scheduleNextPrayer(context());
        assertEquals(1, alarms().getScheduledAlarms().size());
        // getNextScheduledAlarm also removes the alarm, so after onReceive the only scheduled
        // alarm is the one the receiver set.
        Intent broadcast = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        // Dhuhr now began 6 minutes (0.1 hour) ago, so the receiver treats dhuhr as the prayer due
        // and asr as the next one.
        placeDhuhr(11, -0.1);
        new AlarmReceiver().onReceive(context(), broadcast);
    }

    @Test
    public void schedulesTheNextPrayerAndCancelsIt() {
        new AlarmReceiver().scheduleNextPrayer(context());
        // setUp put dhuhr about 40 minutes ahead, so dhuhr is the next prayer.
        assertEquals(at(0, times(0).getDhuhr(), 0), alarms().peekNextScheduledAlarm().triggerAtTime);
        new AlarmReceiver().cancelAlarm(context());
        assertNull(alarms().peekNextScheduledAlarm());

        settings.setAthanBefore10Minutes(true);
        new AlarmReceiver().scheduleNextPrayer(context());
        assertEquals(at(0, times(0).getDhuhr(), 10), alarms().peekNextScheduledAlarm().triggerAtTime);

        // In a zone half an hour off the whole hours, the alarm keeps to dhuhr.
        new AlarmReceiver().cancelAlarm(context());
        // Raises the raw offset by 1,800,000 ms, half an hour, which times() turns into a
        // fractional zone in hours.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + 1800000, "GMT+half"));
        new AlarmReceiver().scheduleNextPrayer(context());
        assertEquals(at(0, times(0).getDhuhr(), 10), alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void passedPrayersAreSkippedUntilTomorrowsFajr() {
        // Dhuhr was about 20 minutes ago, so the next alarm is asr, about 3 hours after dhuhr.
        placeDhuhr(11, -0.33);
        new AlarmReceiver().scheduleNextPrayer(context());
        assertEquals(at(0, times(0).getAsr(), 0), alarms().getNextScheduledAlarm().triggerAtTime);

        // At 21:00 local, dhuhr was 9 hours ago and isha, 7 hours after dhuhr, was 2 hours ago;
        // with nothing left today, the alarm goes to tomorrow's fajr.
        placeDhuhr(21, -9);
        new AlarmReceiver().scheduleNextPrayer(context());
        assertEquals(at(1, times(1).getFajr(), 0), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void firedAlarmPlaysTheAthanAndSchedulesTheNextPrayer() throws Exception {
        // With adan_short and the forced-sound switch on, the fired alarm plays on the alarm
        // stream, as the checks below assert.
        settings.setAthanSound("adan_short");
        settings.setUseAthanSoundForce(true);
        fireDhuhrAlarm();

        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(context().getString(R.string.dohr), shadowOf(notification).getContentTitle().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(AudioManager.STREAM_ALARM, streamOf(players.get(0)));
        assertEquals(at(0, times(0).getAsr(), 0), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void firedAlarmVibratesOrStaysSilentByThePrayersMode() {
        // Mode 2 for dhuhr gives a notification and a vibration but starts no player.
        settings.setDohrNotification(2);
        fireDhuhrAlarm();
        assertEquals(1, shadowOf(notifications()).size());
        assertTrue(shadowOf((Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(players.isEmpty());

        // Mode 0 posts no notification, yet the receiver still schedules the next prayer.
        settings.setDohrNotification(0);
        notifications().cancelAll();
        // Removes the asr alarm that the last firing set, so fireDhuhrAlarm's check for exactly
        // one alarm sees only its own.
        alarms().getNextScheduledAlarm();
        // fireDhuhrAlarm left dhuhr in the past; this puts it 40 minutes ahead again so that
        // scheduling picks dhuhr.
        placeDhuhr(11, 0.67);
        fireDhuhrAlarm();
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(1, alarms().getScheduledAlarms().size());

        // With the athan off, scheduleNextPrayer still sets an alarm, which fireDhuhrAlarm checks,
        // but the fired alarm sets no next one.
        settings.setUseAthan(false);
        alarms().getNextScheduledAlarm();
        placeDhuhr(11, 0.67);
        fireDhuhrAlarm();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void settingsSaveTheTypeTheAthanSoundAndTheSwitches() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RadioGroup types = activity.findViewById(R.id.rg_typecalcul);
        // Child 2 is checked for type 3, saved in setUp; child 5 gives type 6 and child 6 gives
        // type 7 below.
        assertTrue(((CompoundButton) types.getChildAt(2)).isChecked());
        types.getChildAt(5).performClick();
        assertEquals(6, settings.getCalculationType());
        assertEquals(activity.getString(R.string.type_calcul6), ShadowToast.getTextOfLatestToast());
        // Changing the type while the athan is on reschedules at once.
        assertEquals(1, alarms().getScheduledAlarms().size());

        RadioGroup athans = activity.findViewById(R.id.rg_athan);
        assertTrue(((CompoundButton) athans.getChildAt(0)).isChecked());
        athans.getChildAt(1).performClick();
        assertEquals("adan_short", settings.getAthanSound());
        // Choosing a sound plays it through a new player.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        CompoundButton athan = activity.findViewById(R.id.switch_use_athan);
        athan.performClick();
        assertFalse(settings.isUseAthan());
        // Turning the athan off cancels the alarm, and the type and ten-minutes changes that
        // follow schedule nothing while it stays off.
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(activity.getString(R.string.athan_false), ShadowToast.getTextOfLatestToast());
        types.getChildAt(6).performClick();
        assertEquals(7, settings.getCalculationType());
        CompoundButton tenMinutes = activity.findViewById(R.id.switch_use_befor_10_minute);
        tenMinutes.performClick();
        assertTrue(settings.isAthanBefore10Minutes());
        assertNull(alarms().peekNextScheduledAlarm());
        athan.performClick();
        assertTrue(settings.isUseAthan());
        // Turning the athan back on schedules one alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());

        ((CompoundButton) activity.findViewById(R.id.switch_use_athan_sound)).performClick();
        assertTrue(settings.isUseAthanSoundForce());
        tenMinutes.performClick();
        assertFalse(settings.isAthanBefore10Minutes());
        // Toggling the ten-minutes switch with the athan on leaves exactly one alarm, not a
        // second.
        assertEquals(1, alarms().getScheduledAlarms().size());

        activity.onBackPressed();
        // Back starts the dashboard.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
