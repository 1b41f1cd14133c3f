package com.galletra.salatuk.scheduler;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.AlarmManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galletra.salatuk.DayActivity;
import com.galletra.salatuk.R;
import com.galletra.salatuk.prayer.PrayerCalculator;
import com.galletra.salatuk.utils.PrayerSettings;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Keeps one alarm set for the next prayer still ahead: fajr, chorouq, dohr, asr, maghrib and isha
 * of today, else tomorrow's fajr, ten minutes earlier when the setting asks it. When it fires, the
 * prayer's mode from the day screen decides: 0 nothing, 1 a notification with the athan sound, 2 a
 * notification with vibration only. The alarm for the following prayer is then set while the
 * athan is on.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String EXTRA_PRAYER = "EXTRA_PRAYER";
    private static final String CHANNEL_ID = "athan";
    private static final int[] PRAYER_NAMES = {R.string.fajr, R.string.chorouq, R.string.dohr,
            R.string.asr, R.string.maghrib, R.string.isha};

    @Override
    public void onReceive(Context context, Intent intent) {
        PrayerSettings settings = new PrayerSettings(context);
        // A missing extra is read as 0, fajr.
        int prayer = intent.getIntExtra(EXTRA_PRAYER, 0);
        int[] modes = {settings.getFajrNotification(), settings.getChorouqNotification(),
                settings.getDohrNotification(), settings.getAsrNotification(),
                settings.getMaghribNotification(), settings.getIshaNotification()};
        // Any mode other than 1 or 2 skips notifying, but the next alarm is still set below.
        if (modes[prayer] == 1 || modes[prayer] == 2) {
            showNotification(context, prayer);
            if (modes[prayer] == 1) {
                playAthan(context, settings);
            } else {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 800, 400, 800}, -1);
            }
        }
        // With the setting off, no next alarm is set, so the chain ends after this one.
        if (settings.isUseAthan()) {
            scheduleNextPrayer(context);
        }
    }

    public void scheduleNextPrayer(Context context) {
        PrayerSettings settings = new PrayerSettings(context);
        Calendar now = Calendar.getInstance();
        // In hours, as the day screen passes the zone.
        double timeZoneOffset = TimeZone.getDefault().getOffset(now.getTimeInMillis()) / 1000.0 / 60 / 60;
        // Calculation type 7 shows chorouq 3 minutes earlier and dohr 5 minutes later on the day
        // screen, so the athan follows it.
        int[] shifts = settings.getCalculationType() == 7 ? new int[]{0, -3, 5, 0, 0, 0} : new int[6];
        Calendar day = (Calendar) now.clone();
        // Today's six times, then tomorrow's fajr, which comes first on the second day.
        for (int dayIndex = 0; dayIndex < 2; dayIndex++) {
            PrayerCalculator times = PrayerCalculator.builder().
                    date(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)).
                    location(settings.getAutomaticLatitude(), settings.getAutomaticLongitude()).
                    timeZone(timeZoneOffset).
                    calculationMethod(settings.getCalculationType()).
                    juristicMethod(0).
                    build();
            PrayerCalculator.Time[] prayers = {times.getFajr(), times.getSunrise(), times.getDhuhr(),
                    times.getAsr(), times.getMaghrib(), times.getIsha()};
            for (int prayer = 0; prayer < prayers.length; prayer++) {
                Calendar alarm = (Calendar) day.clone();
                alarm.set(Calendar.HOUR_OF_DAY, prayers[prayer].getHour());
                // Calendar is lenient, so a minute outside 0..59 moves the hour: 05:03 with 10
                // minutes earlier becomes minute -7, that is 04:53.
                alarm.set(Calendar.MINUTE, prayers[prayer].getMinute() + shifts[prayer]
                        - (settings.isAthanBefore10Minutes() ? 10 : 0));
                alarm.set(Calendar.SECOND, 0);
                alarm.set(Calendar.MILLISECOND, 0);
                // This must be strictly after now. When the alarm fires at the prayer's minute,
                // now is already past it, so the following prayer is chosen.
                if (alarm.after(now)) {
                    // Exact and allowed while idle, so the alarm still fires on time in Doze.
                    AlarmManagerCompat.setExactAndAllowWhileIdle(
                            (AlarmManager) context.getSystemService(Context.ALARM_SERVICE),
                            AlarmManager.RTC_WAKEUP, alarm.getTimeInMillis(), alarmIntent(context, prayer));
                    // Only the first time ahead is scheduled; the next one is set when this alarm
                    // fires.
                    return;
                }
            }
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    public void cancelAlarm(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context, 0));
    }

    /**
     * The same PendingIntent for every prayer, since extras don't tell intents apart, so that a
     * new alarm replaces the old one and cancelAlarm finds it.
     */
    private PendingIntent alarmIntent(Context context, int prayer) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_PRAYER, prayer);
        // FLAG_UPDATE_CURRENT makes the one shared PendingIntent carry the latest prayer index.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showNotification(Context context, int prayer) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel stays silent: the athan and the vibration are played here, by mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel keeps its original sound, so the silence set below applies only
            // when the channel is first created.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.use_athan), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        String title = context.getString(PRAYER_NAMES[prayer]);
        // The notification id is the prayer index, so a new notification replaces only the same
        // prayer's earlier one.
        manager.notify(prayer, new NotificationCompat.Builder(context, CHANNEL_ID).
                setSmallIcon(R.mipmap.ic_launcher).
                setContentTitle(title).
                setContentText(context.getString(R.string.times)).
                setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, DayActivity.class), 0)).
                setAutoCancel(true).
                build());
    }

    /**
     * Plays the chosen athan, a raw resource, on the alarm stream when it is to sound even while
     * the ringer is silent, else on the notification stream.
     */
    private void playAthan(Context context, PrayerSettings settings) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(
                    context.getResources().getIdentifier("raw/" + settings.getAthanSound(), null, context.getPackageName()));
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // setDataSource has returned, so closing the caller's descriptor here is allowed.
            descriptor.close();
            // The stream type must be set before prepare() to take effect.
            player.setAudioStreamType(settings.isUseAthanSoundForce() ? AudioManager.STREAM_ALARM : AudioManager.STREAM_NOTIFICATION);
            // Nothing else keeps the player, so it releases itself once the athan ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("AlarmReceiver", "Cannot play the athan", e);
            // The player is released on failure so it does not hold the media resources.
            player.release();
        }
    }
}
