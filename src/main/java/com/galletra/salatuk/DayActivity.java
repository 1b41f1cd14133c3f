/*
 * Shows one day of prayer times for the location stored in PrayerSettings, with a signed countdown
 * to or since each time, a highlight on the next time and a notification-mode toggle per prayer.
 * onCreate sets the toolbar title, tints the shared icons, wires the share and alarm buttons, and
 * then starts a background thread. Once a second, that thread reads the clock into fields and
 * posts a runnable to the UI thread. The runnable rebuilds today's and tomorrow's
 * PrayerCalculator, stores each hour and minute in fields, rebuilds the share text and redraws
 * every view. onDestroy interrupts the thread, which ends the refresh loop.
 */
package com.galletra.salatuk;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletra.salatuk.prayer.PrayerCalculator;
import com.galletra.salatuk.utils.AdManager;
import com.galletra.salatuk.utils.PrayerSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Most fields below hold the result of the latest refresh rather than per-call values. The
 * background loop writes the clock fields, the posted runnable writes the prayer fields, and the
 * share listener reads shareText whenever it is tapped.
 */
public class DayActivity extends AppCompatActivity {

    //------------------------------------------------//
    // Variables
    //------------------------------------------------//
    private TextView dateView;
    /**
     * Supplies the location, city name, calculation type and one stored notification mode per
     * prayer. The alarm buttons read and write the mode on each click, so the stored value and the
     * icon change together.
     */
    private PrayerSettings settings;
    /**
     * Read once in onCreate, and only its offset at that moment is used. A zone or daylight-saving
     * change while the screen stays open is not reflected until onCreate runs again.
     */
    private TimeZone timeZone;
    /**
     * Hours of the default zone's offset from UTC, taken when the screen is created.
     */
    private double timeZoneOffset;
    /**
     * Weekday, two-digit day, month name and four-digit year, in the Arabic names of the ar-MA
     * locale. It is used for the date line and for the share text heading.
     */
    private SimpleDateFormat dateFormat;
    /**
     * A weekday-only pattern in the same locale. Its output for tomorrow decides which title the
     * tomorrow-fajr row gets.
     */
    private SimpleDateFormat dayNameFormat;
    /**
     * Pads every number to at least two digits, so 5 becomes "05" and 12 stays "12". It is used
     * for each hour, minute and countdown part shown or shared.
     */
    private NumberFormat numberFormat;

    /**
     * Date and clock parts of the latest tick. The month is made one-based, so January is 1,
     * because Calendar.MONTH counts from 0.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;
    private int currentSecond;
    /**
     * Date parts of the day after now, used only for tomorrow's calculator. Adding one DAY_OF_YEAR
     * rolls month and year, so the last day of December gives month 1, day 1 of the next year.
     */
    private int nextYear;
    private int nextMonth;
    private int nextDay;

    /**
     * Snapshot of the latest tick. The runnable formats it for the date line and the share text,
     * so both show the same instant as the current* fields.
     */
    private Calendar now;
    /**
     * A separate Calendar.getInstance() advanced by one day. It can differ from now by the few
     * milliseconds between the two calls.
     */
    private Calendar tomorrow;

    /**
     * Built again on every tick from today's date and the stored settings. Its fajr, sunrise,
     * dhuhr, asr, maghrib and isha times fill the hour and minute fields.
     */
    private PrayerCalculator todayPrayerTimes;
    /**
     * Built again on every tick for tomorrow's date with the same settings. Only its fajr time is
     * read.
     */
    private PrayerCalculator tomorrowPrayerTimes;

    /**
     * Hour and minute pairs as returned by the calculator, except chorouq and dohr, which the
     * runnable shifts when the calculation type is 7. They are overwritten from the calculator on
     * each tick, so the shift never piles up.
     */
    private int fajrHour;
    private int fajrMinute;
    private int tomorrowFajrHour;
    private int tomorrowFajrMinute;
    private int chorouqHour;
    private int chorouqMinute;
    private int dohrHour;
    private int dohrMinute;
    private int asrHour;
    private int asrMinute;
    private int maghribHour;
    private int maghribMinute;
    private int ishaHour;
    private int ishaMinute;
    /**
     * Minutes since midnight (hour * 60 + minute), so times compare as plain ints. For example,
     * 13:05 is 13 * 60 + 5 = 785.
     */
    private int currentMinutes;
    private int fajrMinutes;
    private int chorouqMinutes;
    private int dohrMinutes;
    private int asrMinutes;
    private int maghribMinutes;
    private int ishaMinutes;
    /**
     * Tomorrow's fajr counted from today's midnight by adding 24 hours. For example, 05:10 becomes
     * (5 + 24) * 60 + 10 = 1750, which is larger than any minute of today, so the countdown can
     * run across midnight.
     */
    private int nextFajrMinutes;

    /**
     * Plain-text summary rebuilt on every UI refresh and read when the share button is tapped. It
     * stays null until the first refresh has run.
     */
    private String shareText;

    /**
     * Logs a "day_activity" event with an empty bundle each time onCreate runs.
     */
    private FirebaseAnalytics analytics;
    private Bundle analyticsBundle;

    /**
     * Its listener hands shareText to a system chooser.
     */
    private ImageButton shareButton;

    /**
     * One drawable each, shared by all six alarm buttons: alarmOffIcon shows stored value 0,
     * alarmOnIcon shows 1 and vibrateIcon shows 2. They are tinted once in onCreate, so every
     * button showing the same value shows the same colour.
     */
    private Drawable alarmOnIcon;
    private Drawable alarmOffIcon;
    private Drawable vibrateIcon;
    private Drawable shareIcon;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources on platform versions
        // without native vector support. Setting it in a static block means it is in place before
        // any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Back always opens MainActivity explicitly and finishes this screen rather than just popping
     * it. The toolbar's up arrow calls this method too, so both paths behave the same.
     */
    @Override
    public void onBackPressed() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        finish();
    }

    /**
     * Order matters here. The layout is inflated first, then views and icons are looked up, then
     * listeners capture them, and only after that is the refresh thread started, because it
     * touches those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //--------------------------------------------------//
        // Set normal initializations
        //--------------------------------------------------//
        super.onCreate(savedInstanceState);

        // Must come before any findViewById call; without it every lookup below would find
        // nothing.
        this.setContentView(R.layout.activity_day);

        //--------------------------------------------------//
        // Initialize variables
        //--------------------------------------------------//
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analyticsBundle = new Bundle();
        analytics.logEvent("day_activity", analyticsBundle);

        // Created on this context and kept for the activity's lifetime. The refresh loop and every
        // alarm listener go through this one instance.
        this.settings = new PrayerSettings(this);

        this.timeZone = TimeZone.getDefault();

        // The current instant is used only to pick the offset that applies right now, including
        // any daylight-saving shift in effect.
        Date date = new Date();

        this.timeZoneOffset = this.timeZone.getOffset(date.getTime());
        // Milliseconds are turned into hours in three steps. For example, 19,800,000 ms / 1000 /
        // 60 / 60 = 5.5.
        this.timeZoneOffset = this.timeZoneOffset / 1000;
        this.timeZoneOffset = this.timeZoneOffset / 60;
        this.timeZoneOffset = this.timeZoneOffset / 60;

        // Day names and month names come out in Arabic for Morocco whatever the device language,
        // while the numeric parts follow the pattern letters.
        this.dateFormat = new SimpleDateFormat("E dd MMMM yyyy", new Locale("ar", "MA"));
        this.dayNameFormat = new SimpleDateFormat("E", new Locale("ar", "MA"));
        // Pattern "00" keeps a leading zero, so an 8-minute countdown part reads "08".
        this.numberFormat = new DecimalFormat("00");

        //--------------------------------------------------//
        // Find views
        //--------------------------------------------------//
        this.shareButton = findViewById(R.id.ib_day_share);
        this.dateView = findViewById(R.id.tv_day_info);

        // The vector is wrapped so DrawableCompat calls work on it across API levels, then set on
        // the share button.
        this.shareIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_share_black_24dp, null);
        this.shareIcon = DrawableCompat.wrap(this.shareIcon);
        this.shareButton.setImageDrawable(this.shareIcon);
        // shareText is read at tap time rather than captured here, so the shared text is whatever
        // the latest refresh built.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // createChooser shows the app picker on each tap with the share_prayer_times
                // string as its title, instead of reusing a default app.
                Intent shareIntent = Intent.createChooser(sendIntent, DayActivity.this.getResources().getString(R.string.share_prayer_times));
                startActivity(shareIntent);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitleView = findViewById(R.id.tv_toolbar_title);

        String locationMessage;

        // An empty stored city name falls back to the coordinates joined by "/", for example
        // "33.5/-7.6"; a non-empty name is shown in upper case.
        if(!this.settings.getAutomaticCityName().equals(""))
        {
            locationMessage = this.settings.getAutomaticCityName().toUpperCase();
        }
        else
        {
            locationMessage = this.settings.getAutomaticLatitude() + "/" + this.settings.getAutomaticLongitude();
        }

        // Title reads as the "times" string, a space, the "in" string, a space, then the location
        // text chosen above.
        String titleMessage = this.getString(R.string.times) + " " + this.getString(R.string.in) + " " + locationMessage;

        toolbarTitleView.setText(titleMessage);

        // The toolbar must be installed as the action bar before getSupportActionBar is used in
        // the next lines, or there would be no bar to configure.
        this.setSupportActionBar(toolbar);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Routes the up arrow through onBackPressed, so it opens MainActivity as Back does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayActivity.this.onBackPressed();
            }
        });

        // Declared final so the anonymous listeners and the UI runnable inside the thread can
        // capture them; each refresh writes to these same view objects.
        final TextView fajrHourView = findViewById(R.id.tv_day_hour_fajr);
        final TextView chorouqHourView = findViewById(R.id.tv_day_hour_chorouq);
        final TextView dohrHourView = findViewById(R.id.tv_day_hour_dohr);
        final TextView asrHourView = findViewById(R.id.tv_day_hour_asr);
        final TextView maghribHourView = findViewById(R.id.tv_day_hour_maghrib);
        final TextView ishaHourView = findViewById(R.id.tv_day_hour_isha);
        final TextView tomorrowFajrHourView = findViewById(R.id.tv_day_hour_fajr_tomorrow);

        final TextView fajrMinuteView = findViewById(R.id.tv_day_minute_fajr);
        final TextView chorouqMinuteView = findViewById(R.id.tv_day_minute_chorouq);
        final TextView dohrMinuteView = findViewById(R.id.tv_day_minute_dohr);
        final TextView asrMinuteView = findViewById(R.id.tv_day_minute_asr);
        final TextView maghribMinuteView = findViewById(R.id.tv_day_minute_maghrib);
        final TextView ishaMinuteView = findViewById(R.id.tv_day_minute_isha);
        final TextView tomorrowFajrMinuteView = findViewById(R.id.tv_day_minute_fajr_tomorrow);

        final TextView fajrTimeRestView = findViewById(R.id.tv_day_timerest_fajr);
        final TextView chorouqTimeRestView = findViewById(R.id.tv_day_timerest_chorouq);
        final TextView dohrTimeRestView = findViewById(R.id.tv_day_timerest_dohr);
        final TextView asrTimeRestView = findViewById(R.id.tv_day_timerest_asr);
        final TextView maghribTimeRestView = findViewById(R.id.tv_day_timerest_maghrib);
        final TextView ishaTimeRestView = findViewById(R.id.tv_day_timerest_isha);
        final TextView tomorrowFajrTimeRestView = findViewById(R.id.tv_day_timerest_fajr_tomorrow);
        final TextView tomorrowFajrTitleView = findViewById(R.id.tv_day_title_fajr_tomorrow);

        final RelativeLayout fajrContainer = findViewById(R.id.contenair_fajr);
        final RelativeLayout chorouqContainer = findViewById(R.id.contenair_chorouq);
        final RelativeLayout dohrContainer = findViewById(R.id.contenair_dohr);
        final RelativeLayout asrContainer = findViewById(R.id.contenair_asr);
        final RelativeLayout maghribContainer = findViewById(R.id.contenair_maghrib);
        final RelativeLayout ishaContainer = findViewById(R.id.contenair_isha);
        final RelativeLayout tomorrowFajrContainer = findViewById(R.id.contenair_fajr_tomorrow);

        final ImageButton fajrAlarmButton = findViewById(R.id.ib_day_alarm_fajr);
        final ImageButton chorouqAlarmButton = findViewById(R.id.ib_day_alarm_chorouq);
        final ImageButton dohrAlarmButton = findViewById(R.id.ib_day_alarm_dohr);
        final ImageButton asrAlarmButton = findViewById(R.id.ib_day_alarm_asr);
        final ImageButton maghribAlarmButton = findViewById(R.id.ib_day_alarm_maghrib);
        final ImageButton ishaAlarmButton = findViewById(R.id.ib_day_alarm_isha);

        // The three icons are created once from vectors and reused by every alarm button and every
        // click.
        vibrateIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_vibration_black_24dp, null);
        alarmOnIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_notifications_active_black_24dp, null);
        alarmOffIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_notifications_off_black_24dp, null);

        // Wrapping comes before tinting so that DrawableCompat.setTint applies on all API levels.
        alarmOffIcon = DrawableCompat.wrap(alarmOffIcon);
        alarmOnIcon = DrawableCompat.wrap(alarmOnIcon);
        vibrateIcon = DrawableCompat.wrap(vibrateIcon);

        // Tint goes on the shared instances, so it holds for each button that shows that icon.
        DrawableCompat.setTint(alarmOnIcon, ContextCompat.getColor(this, R.color.day_alarm_on));
        DrawableCompat.setTint(alarmOffIcon, ContextCompat.getColor(this, R.color.day_alarm_off));
        DrawableCompat.setTint(vibrateIcon, ContextCompat.getColor(this, R.color.day_alarm_vibrate));

        // Sets each button's starting icon from its stored value. A value other than 0, 1 or 2
        // hits default and leaves the image from the layout.
        switch(this.settings.getFajrNotification())
        {
            case(0):
                fajrAlarmButton.setImageDrawable(alarmOffIcon);
                break;
            case(1):
                fajrAlarmButton.setImageDrawable(alarmOnIcon);
                break;
            case(2):
                fajrAlarmButton.setImageDrawable(vibrateIcon);
                break;
            default:
                break;
        }

        switch(this.settings.getChorouqNotification())
        {
            case(0):
                chorouqAlarmButton.setImageDrawable(alarmOffIcon);
                break;
            case(1):
                chorouqAlarmButton.setImageDrawable(alarmOnIcon);
                break;
            case(2):
                chorouqAlarmButton.setImageDrawable(vibrateIcon);
                break;
            default:
                break;
        }

        switch(this.settings.getDohrNotification())
        {
            case(0):
                dohrAlarmButton.setImageDrawable(alarmOffIcon);
                break;
            case(1):
                dohrAlarmButton.setImageDrawable(alarmOnIcon);
                break;
            case(2):
                dohrAlarmButton.setImageDrawable(vibrateIcon);
                break;
            default:
                break;
        }

        switch(this.settings.getAsrNotification())
        {
            case(0):
                asrAlarmButton.setImageDrawable(alarmOffIcon);
                break;
            case(1):
                asrAlarmButton.setImageDrawable(alarmOnIcon);
                break;
            case(2):
                asrAlarmButton.setImageDrawable(vibrateIcon);
                break;
            default:
                break;
        }

        switch(this.settings.getMaghribNotification())
        {
            case(0):
                maghribAlarmButton.setImageDrawable(alarmOffIcon);
                break;
            case(1):
                maghribAlarmButton.setImageDrawable(alarmOnIcon);
                break;
            case(2):
                maghribAlarmButton.setImageDrawable(vibrateIcon);
                break;
            default:
                break;
        }

        switch(this.settings.getIshaNotification())
        {
            case(0):
                ishaAlarmButton.setImageDrawable(alarmOffIcon);
                break;
            case(1):
                ishaAlarmButton.setImageDrawable(alarmOnIcon);
                break;
            case(2):
                ishaAlarmButton.setImageDrawable(vibrateIcon);
                break;
            default:
                break;
        }

        // Each click advances the stored value 0 to 1, 1 to 2 and 2 to 0, writing the new value
        // before swapping the icon. A stored value outside 0..2 falls into default, so nothing
        // changes and the button stays as it is. The five listeners below follow the same cycle
        // for their own prayer.
        fajrAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch(DayActivity.this.settings.getFajrNotification())
                {
                    case(0):
                        DayActivity.this.settings.setFajrNotification(1);
                        fajrAlarmButton.setImageDrawable(alarmOnIcon);
                        break;
                    case(1):
                        DayActivity.this.settings.setFajrNotification(2);
                        fajrAlarmButton.setImageDrawable(vibrateIcon);
                        break;
                    case(2):
                        DayActivity.this.settings.setFajrNotification(0);
                        fajrAlarmButton.setImageDrawable(alarmOffIcon);
                        break;
                    default:
                        break;
                }
            }
        });

        chorouqAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch(DayActivity.this.settings.getChorouqNotification())
                {
                    case(0):
                        DayActivity.this.settings.setChorouqNotification(1);
                        chorouqAlarmButton.setImageDrawable(alarmOnIcon);
                        break;
                    case(1):
                        DayActivity.this.settings.setChorouqNotification(2);
                        chorouqAlarmButton.setImageDrawable(vibrateIcon);
                        break;
                    case(2):
                        DayActivity.this.settings.setChorouqNotification(0);
                        chorouqAlarmButton.setImageDrawable(alarmOffIcon);
                        break;
                    default:
                        break;
                }
            }
        });

        dohrAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch(DayActivity.this.settings.getDohrNotification())
                {
                    case(0):
                        DayActivity.this.settings.setDohrNotification(1);
                        dohrAlarmButton.setImageDrawable(alarmOnIcon);
                        break;
                    case(1):
                        DayActivity.this.settings.setDohrNotification(2);
                        dohrAlarmButton.setImageDrawable(vibrateIcon);
                        break;
                    case(2):
                        DayActivity.this.settings.setDohrNotification(0);
                        dohrAlarmButton.setImageDrawable(alarmOffIcon);
                        break;
                    default:
                        break;
                }
            }
        });

        asrAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch(DayActivity.this.settings.getAsrNotification())
                {
                    case(0):
                        DayActivity.this.settings.setAsrNotification(1);
                        asrAlarmButton.setImageDrawable(alarmOnIcon);
                        break;
                    case(1):
                        DayActivity.this.settings.setAsrNotification(2);
                        asrAlarmButton.setImageDrawable(vibrateIcon);
                        break;
                    case(2):
                        DayActivity.this.settings.setAsrNotification(0);
                        asrAlarmButton.setImageDrawable(alarmOffIcon);
                        break;
                    default:
                        break;
                }
            }
        });

        maghribAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch(DayActivity.this.settings.getMaghribNotification())
                {
                    case(0):
                        DayActivity.this.settings.setMaghribNotification(1);
                        maghribAlarmButton.setImageDrawable(alarmOnIcon);
                        break;
                    case(1):
                        DayActivity.this.settings.setMaghribNotification(2);
                        maghribAlarmButton.setImageDrawable(vibrateIcon);
                        break;
                    case(2):
                        DayActivity.this.settings.setMaghribNotification(0);
                        maghribAlarmButton.setImageDrawable(alarmOffIcon);
                        break;
                    default:
                        break;
                }
            }
        });

        ishaAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch(DayActivity.this.settings.getIshaNotification())
                {
                    case(0):
                        DayActivity.this.settings.setIshaNotification(1);
                        ishaAlarmButton.setImageDrawable(alarmOnIcon);
                        break;
                    case(1):
                        DayActivity.this.settings.setIshaNotification(2);
                        ishaAlarmButton.setImageDrawable(vibrateIcon);
                        break;
                    case(2):
                        DayActivity.this.settings.setIshaNotification(0);
                        ishaAlarmButton.setImageDrawable(alarmOffIcon);
                        break;
                    default:
                        break;
                }
            }
        });

        //--------------------------------------------------//
        // Show time
        //--------------------------------------------------//
        this.timerThread = new Thread()
        {
            // Each pass reads the clock on this thread, posts the view work to the UI thread
            // without waiting for it, then sleeps one second. Ticks are therefore about one second
            // apart, plus the time spent reading the clock.
            public void run()
            {
                try
                {
                    // Catches an interrupt that arrives while the loop is not sleeping. An
                    // interrupt during sleep instead throws InterruptedException and leaves the
                    // loop through the catch below.
                    while(!isInterrupted())
                    {
                        // A fresh Calendar on each tick, in the default zone, so all current*
                        // fields describe the same instant.
                        DayActivity.this.now = Calendar.getInstance();

                        DayActivity.this.currentYear = now.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so one is added; March comes back as 2 and
                        // is stored as 3.
                        DayActivity.this.currentMonth = now.get(Calendar.MONTH) + 1;
                        DayActivity.this.currentDay = now.get(Calendar.DAY_OF_MONTH);
                        DayActivity.this.currentHour = now.get(Calendar.HOUR_OF_DAY);
                        DayActivity.this.currentMinute = now.get(Calendar.MINUTE);
                        DayActivity.this.currentSecond = now.get(Calendar.SECOND);

                        // Created separately from now, so that adding a day does not alter the now
                        // snapshot the UI runnable formats.
                        DayActivity.this.tomorrow = Calendar.getInstance();
                        DayActivity.this.tomorrow.add(Calendar.DAY_OF_YEAR, 1);

                        DayActivity.this.nextYear = DayActivity.this.tomorrow.get(Calendar.YEAR);
                        DayActivity.this.nextMonth = DayActivity.this.tomorrow.get(Calendar.MONTH) + 1;
                        DayActivity.this.nextDay = DayActivity.this.tomorrow.get(Calendar.DAY_OF_MONTH);

                        // Seconds are dropped, so from 13:05:00 to 13:05:59 this stays at 785 and
                        // the countdowns change once a minute, not once a second.
                        DayActivity.this.currentMinutes = (DayActivity.this.currentHour * 60) + DayActivity.this.currentMinute;

                        // All calculator and view work happens inside this runnable, because views
                        // may only be changed on the UI thread. It reads the fields the loop set
                        // just before posting it.
                        DayActivity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The date line is refreshed every second, so it moves to the next
                                // day within a second of midnight.
                                DayActivity.this.dateView.
                                        setText(DayActivity.this.dateFormat.format(DayActivity.this.now.getTime()));

                                // Formats tomorrow's weekday and compares it with each of the
                                // strings "1" to "7". If it matches none of them, the title is the
                                // fajr_tomorrow string followed by that weekday; otherwise it is
                                // the next_fajr string.
                                if(!DayActivity.this.dayNameFormat.format(DayActivity.this.tomorrow.getTime()).equals("1") &&
                                        !DayActivity.this.dayNameFormat.format(DayActivity.this.tomorrow.getTime()).equals("2") &&
                                        !DayActivity.this.dayNameFormat.format(DayActivity.this.tomorrow.getTime()).equals("3") &&
                                        !DayActivity.this.dayNameFormat.format(DayActivity.this.tomorrow.getTime()).equals("4") &&
                                        !DayActivity.this.dayNameFormat.format(DayActivity.this.tomorrow.getTime()).equals("5") &&
                                        !DayActivity.this.dayNameFormat.format(DayActivity.this.tomorrow.getTime()).equals("6") &&
                                        !DayActivity.this.dayNameFormat.format(DayActivity.this.tomorrow.getTime()).equals("7"))
                                {
                                    tomorrowFajrTitleView.setText(getString(R.string.fajr_tomorrow) + " " +
                                            DayActivity.this.dayNameFormat.format(DayActivity.this.tomorrow.getTime()));
                                }
                                else
                                {
                                    tomorrowFajrTitleView.setText(getString(R.string.next_fajr));
                                }

                                // Today's times are recalculated every second, even when the date
                                // and settings are unchanged, from the stored latitude and
                                // longitude, the offset in hours, the stored calculation type and
                                // juristicMethod 0.
                                DayActivity.this.todayPrayerTimes = PrayerCalculator.builder().
                                        date(DayActivity.this.currentYear, DayActivity.this.currentMonth, DayActivity.this.currentDay).
                                        location(DayActivity.this.settings.getAutomaticLatitude(), DayActivity.this.settings.getAutomaticLongitude()).
                                        timeZone(DayActivity.this.timeZoneOffset).
                                        calculationMethod(DayActivity.this.settings.getCalculationType()).
                                        juristicMethod(0).
                                        build();

                                // Each time is split into hour and minute fields, which the
                                // display, the share text and the minute totals all read.
                                DayActivity.this.fajrHour = DayActivity.this.todayPrayerTimes.getFajr().getHour();
                                DayActivity.this.fajrMinute = DayActivity.this.todayPrayerTimes.getFajr().getMinute();

                                DayActivity.this.chorouqHour = DayActivity.this.todayPrayerTimes.getSunrise().getHour();
                                DayActivity.this.chorouqMinute = DayActivity.this.todayPrayerTimes.getSunrise().getMinute();
                                DayActivity.this.dohrHour = DayActivity.this.todayPrayerTimes.getDhuhr().getHour();
                                DayActivity.this.dohrMinute = DayActivity.this.todayPrayerTimes.getDhuhr().getMinute();

                                // Calculation type 7: sunrise 3 minutes earlier, dohr 5 minutes later
                                if(DayActivity.this.settings.getCalculationType() == 7)
                                {
                                    // Worked example: a sunrise of 06:01 gives minute -2, which
                                    // borrows an hour to become 05:58. The fix-up only moves
                                    // minute and hour; it does not touch the date.
                                    DayActivity.this.chorouqMinute = DayActivity.this.chorouqMinute - 3;

                                    if(DayActivity.this.chorouqMinute < 0)
                                    {
                                        DayActivity.this.chorouqHour = DayActivity.this.chorouqHour-1;
                                        DayActivity.this.chorouqMinute = DayActivity.this.chorouqMinute + 60;
                                    }

                                    // Worked example: a dohr of 12:57 gives minute 62, which
                                    // carries into the hour to become 13:02. Both shifts happen
                                    // before the share text and minute totals are built, so those
                                    // use the shifted times.
                                    DayActivity.this.dohrMinute = DayActivity.this.dohrMinute + 5;

                                    if (DayActivity.this.dohrMinute > 59)
                                    {
                                        DayActivity.this.dohrHour = DayActivity.this.dohrHour + 1;
                                        DayActivity.this.dohrMinute = DayActivity.this.dohrMinute - 60;
                                    }
                                }

                                // Asr, maghrib and isha take the calculator values as returned for
                                // every calculation type.
                                DayActivity.this.asrHour = DayActivity.this.todayPrayerTimes.getAsr().getHour();
                                DayActivity.this.asrMinute = DayActivity.this.todayPrayerTimes.getAsr().getMinute();
                                DayActivity.this.maghribHour = DayActivity.this.todayPrayerTimes.getMaghrib().getHour();
                                DayActivity.this.maghribMinute = DayActivity.this.todayPrayerTimes.getMaghrib().getMinute();
                                DayActivity.this.ishaHour = DayActivity.this.todayPrayerTimes.getIsha().getHour();
                                DayActivity.this.ishaMinute = DayActivity.this.todayPrayerTimes.getIsha().getMinute();

                                //----------------------------------------//
                                // Share text
                                //----------------------------------------//
                                DayActivity.this.shareText =
                                        String.format(DayActivity.this.getString(R.string.share_day),
                                                DayActivity.this.dateFormat.format(
                                                        DayActivity.this.now.getTime()),
                                                DayActivity.this.settings.getAutomaticCityName()) +
                                        "\n\n" +
                                        DayActivity.this.getString(R.string.fajr) + " : " + DayActivity.this.numberFormat.format(DayActivity.this.fajrHour) + ":" + DayActivity.this.numberFormat.format(DayActivity.this.fajrMinute) + "\n" +
                                        DayActivity.this.getString(R.string.chorouq) + " : " + DayActivity.this.numberFormat.format(DayActivity.this.chorouqHour) + ":" + DayActivity.this.numberFormat.format(DayActivity.this.chorouqMinute) + "\n" +
                                        DayActivity.this.getString(R.string.dohr) + " : " + DayActivity.this.numberFormat.format(DayActivity.this.dohrHour) + ":" + DayActivity.this.numberFormat.format(DayActivity.this.dohrMinute) + "\n" +
                                        DayActivity.this.getString(R.string.asr) + " : " + DayActivity.this.numberFormat.format(DayActivity.this.asrHour) + ":" + DayActivity.this.numberFormat.format(DayActivity.this.asrMinute) + "\n" +
                                        DayActivity.this.getString(R.string.maghrib) + " : " + DayActivity.this.numberFormat.format(DayActivity.this.maghribHour) + ":" + DayActivity.this.numberFormat.format(DayActivity.this.maghribMinute) + "\n" +
                                        DayActivity.this.getString(R.string.isha) + " : " + DayActivity.this.numberFormat.format(DayActivity.this.ishaHour) + ":" + DayActivity.this.numberFormat.format(DayActivity.this.ishaMinute);

                                // Tomorrow's calculator uses nextYear, nextMonth and nextDay with
                                // the same location, offset and method as today.
                                DayActivity.this.tomorrowPrayerTimes = PrayerCalculator.builder().
                                        date(DayActivity.this.nextYear, DayActivity.this.nextMonth, DayActivity.this.nextDay).
                                        location(DayActivity.this.settings.getAutomaticLatitude(), DayActivity.this.settings.getAutomaticLongitude()).
                                        timeZone(DayActivity.this.timeZoneOffset).
                                        calculationMethod(DayActivity.this.settings.getCalculationType()).
                                        juristicMethod(0).
                                        build();

                                // Only fajr is taken from tomorrow. The type-7 shift touches
                                // sunrise and dohr only, so it never applies here.
                                DayActivity.this.tomorrowFajrHour = DayActivity.this.tomorrowPrayerTimes.getFajr().getHour();
                                DayActivity.this.tomorrowFajrMinute = DayActivity.this.tomorrowPrayerTimes.getFajr().getMinute();

                                // The totals are taken after the type-7 shift, so the countdowns
                                // and highlights follow the shifted chorouq and dohr.
                                DayActivity.this.fajrMinutes = (DayActivity.this.fajrHour * 60) + DayActivity.this.fajrMinute;
                                DayActivity.this.chorouqMinutes = (DayActivity.this.chorouqHour * 60) + DayActivity.this.chorouqMinute;
                                DayActivity.this.dohrMinutes = (DayActivity.this.dohrHour * 60) + DayActivity.this.dohrMinute;
                                DayActivity.this.asrMinutes = (DayActivity.this.asrHour * 60) + DayActivity.this.asrMinute;
                                DayActivity.this.maghribMinutes = (DayActivity.this.maghribHour * 60) + DayActivity.this.maghribMinute;
                                DayActivity.this.ishaMinutes = (DayActivity.this.ishaHour * 60) + DayActivity.this.ishaMinute;
                                // Adding 24 to the hour places tomorrow's fajr after every minute
                                // of today. For example, a tomorrow fajr at 05:10 gives 1750
                                // against a current value of at most 1439.
                                DayActivity.this.nextFajrMinutes = ((DayActivity.this.tomorrowFajrHour + 24) * 60) + DayActivity.this.tomorrowFajrMinute;

                                // Every container is reset on each tick before the checks below.
                                // The five main rows get no background and the chorouq and
                                // tomorrow-fajr rows get the inactive drawable, so a highlight is
                                // dropped on the first tick after its window ends.
                                fajrContainer.setBackgroundResource(0);
                                dohrContainer.setBackgroundResource(0);
                                asrContainer.setBackgroundResource(0);
                                ishaContainer.setBackgroundResource(0);
                                maghribContainer.setBackgroundResource(0);
                                tomorrowFajrContainer.setBackgroundResource(R.drawable.bg_prayer_inactif);
                                chorouqContainer.setBackgroundResource(R.drawable.bg_prayer_inactif);

                                // For each prayer, only a strictly later minute counts as passed
                                // and is shown as "+ hh:mm" in the pass colour. Equal or earlier
                                // is shown as "- hh:mm" in the rest colour, so exactly at fajr the
                                // row reads "- 00:00". Example: fajr at 05:10 (310) and now 07:25
                                // (445) give 135, shown as "+ 02:15".
                                if(DayActivity.this.currentMinutes > DayActivity.this.fajrMinutes)
                                {
                                    int fajrPass = DayActivity.this.currentMinutes - DayActivity.this.fajrMinutes;
                                    int fajrPassHour = fajrPass / 60;
                                    int fajrPassMinute = fajrPass % 60;

                                    fajrTimeRestView.setText("+ " +
                                            DayActivity.this.numberFormat.format(fajrPassHour) + ":" +
                                            DayActivity.this.numberFormat.format(fajrPassMinute));

                                    fajrTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timepass_color));

                                    // Once fajr has passed, chorouq is highlighted up to and
                                    // including its own minute.
                                    if(DayActivity.this.currentMinutes <= DayActivity.this.chorouqMinutes)
                                    {
                                        chorouqContainer.setBackgroundResource(R.drawable.bg_prayer_actif);
                                    }
                                }
                                else
                                {
                                    // Example: now 04:00 (240) and fajr 310 give 70 minutes, shown
                                    // as "- 01:10".
                                    int fajrRest = DayActivity.this.fajrMinutes - DayActivity.this.currentMinutes;
                                    int fajrRestHour = fajrRest / 60;
                                    int fajrRestMinute = fajrRest % 60;

                                    fajrTimeRestView.setText("- " +
                                            DayActivity.this.numberFormat.format(fajrRestHour) + ":" +
                                            DayActivity.this.numberFormat.format(fajrRestMinute));

                                    fajrTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timerest_color));

                                    // Before or at fajr, the fajr row itself is the highlighted
                                    // one.
                                    if(DayActivity.this.fajrMinutes >= DayActivity.this.currentMinutes)
                                    {
                                        fajrContainer.setBackgroundResource(R.drawable.bg_prayer_actif);
                                    }
                                }

                                // Each block only writes its own text view and the one container
                                // it highlights. Fajr's block sets fajr or chorouq, chorouq's sets
                                // dohr, dohr's sets asr, asr's sets maghrib, maghrib's sets isha
                                // and isha's sets tomorrow's fajr, so the order of the blocks
                                // below does not change the result.
                                if(DayActivity.this.currentMinutes > DayActivity.this.chorouqMinutes)
                                {
                                    int chorouqPass = DayActivity.this.currentMinutes - DayActivity.this.chorouqMinutes;
                                    int chorouqPassHour = chorouqPass / 60;
                                    int chorouqPassMinute = chorouqPass % 60;

                                    chorouqTimeRestView.setText("+ " +
                                            DayActivity.this.numberFormat.format(chorouqPassHour) + ":" +
                                            DayActivity.this.numberFormat.format(chorouqPassMinute));

                                    chorouqTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timepass_color));

                                    // After sunrise, dohr is highlighted until the current minute
                                    // passes dohr.
                                    if(DayActivity.this.currentMinutes <= DayActivity.this.dohrMinutes)
                                    {
                                        dohrContainer.setBackgroundResource(R.drawable.bg_prayer_actif);
                                    }
                                }
                                else
                                {
                                    // No highlight is set on this branch. Between fajr and
                                    // sunrise, the chorouq highlight comes from the fajr block
                                    // above.
                                    int chorouqRest = DayActivity.this.chorouqMinutes - DayActivity.this.currentMinutes;
                                    int chorouqRestHour = chorouqRest / 60;
                                    int chorouqRestMinute = chorouqRest % 60;

                                    chorouqTimeRestView.setText("- " +
                                            DayActivity.this.numberFormat.format(chorouqRestHour) + ":" +
                                            DayActivity.this.numberFormat.format(chorouqRestMinute));

                                    chorouqTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timerest_color));
                                }

                                if(DayActivity.this.currentMinutes > DayActivity.this.dohrMinutes)
                                {
                                    int dohrPass = DayActivity.this.currentMinutes - DayActivity.this.dohrMinutes;
                                    int dohrPassHour = dohrPass / 60;
                                    int dohrPassMinute = dohrPass % 60;

                                    dohrTimeRestView.setText("+ " +
                                            DayActivity.this.numberFormat.format(dohrPassHour) + ":" +
                                            DayActivity.this.numberFormat.format(dohrPassMinute));

                                    dohrTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timepass_color));

                                    // After dohr, asr is highlighted until the current minute
                                    // passes asr.
                                    if(DayActivity.this.currentMinutes <= DayActivity.this.asrMinutes)
                                    {
                                        asrContainer.setBackgroundResource(R.drawable.bg_prayer_actif);
                                    }
                                }
                                else
                                {
                                    int dohrRest = DayActivity.this.dohrMinutes - DayActivity.this.currentMinutes;
                                    int dohrRestHour = dohrRest / 60;
                                    int dohrRestMinute = dohrRest % 60;

                                    dohrTimeRestView.setText("- " +
                                            DayActivity.this.numberFormat.format(dohrRestHour) + ":" +
                                            DayActivity.this.numberFormat.format(dohrRestMinute));

                                    dohrTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timerest_color));
                                }

                                // Isha is checked before maghrib and asr. This is harmless
                                // because, as noted above, no two blocks write the same view.
                                if(DayActivity.this.currentMinutes > DayActivity.this.ishaMinutes)
                                {
                                    int ishaPass = DayActivity.this.currentMinutes - DayActivity.this.ishaMinutes;
                                    int ishaPassHour = ishaPass / 60;
                                    int ishaPassMinute = ishaPass % 60;

                                    ishaTimeRestView.setText("+ " +
                                            DayActivity.this.numberFormat.format(ishaPassHour) + ":" +
                                            DayActivity.this.numberFormat.format(ishaPassMinute));

                                    ishaTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timepass_color));

                                    // 1440 is 24 * 60, the number of minutes in a day. After isha,
                                    // the tomorrow-fajr row is highlighted for the rest of the
                                    // day.
                                    if(DayActivity.this.currentMinutes < 1440)
                                    {
                                        tomorrowFajrContainer.setBackgroundResource(R.drawable.bg_prayer_actif);
                                    }
                                }
                                else
                                {
                                    int ishaRest = DayActivity.this.ishaMinutes - DayActivity.this.currentMinutes;
                                    int ishaRestHour = ishaRest / 60;
                                    int ishaRestMinute = ishaRest % 60;

                                    ishaTimeRestView.setText("- " +
                                            DayActivity.this.numberFormat.format(ishaRestHour) + ":" +
                                            DayActivity.this.numberFormat.format(ishaRestMinute));

                                    ishaTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timerest_color));
                                }

                                if(DayActivity.this.currentMinutes > DayActivity.this.maghribMinutes)
                                {
                                    int maghribPass = DayActivity.this.currentMinutes - DayActivity.this.maghribMinutes;
                                    int maghribPassHour = maghribPass / 60;
                                    int maghribPassMinute = maghribPass % 60;

                                    maghribTimeRestView.setText("+ " +
                                            DayActivity.this.numberFormat.format(maghribPassHour) + ":" +
                                            DayActivity.this.numberFormat.format(maghribPassMinute));

                                    maghribTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timepass_color));

                                    // After maghrib, isha is highlighted up to and including its
                                    // own minute.
                                    if(DayActivity.this.currentMinutes <= DayActivity.this.ishaMinutes)
                                    {
                                        ishaContainer.setBackgroundResource(R.drawable.bg_prayer_actif);
                                    }
                                }
                                else
                                {
                                    int maghribRest = DayActivity.this.maghribMinutes - DayActivity.this.currentMinutes;
                                    int maghribRestHour = maghribRest / 60;
                                    int maghribRestMinute = maghribRest % 60;

                                    maghribTimeRestView.setText("- " +
                                            DayActivity.this.numberFormat.format(maghribRestHour) + ":" +
                                            DayActivity.this.numberFormat.format(maghribRestMinute));

                                    maghribTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timerest_color));
                                }

                                if(DayActivity.this.currentMinutes > DayActivity.this.asrMinutes)
                                {
                                    int asrPass = DayActivity.this.currentMinutes - DayActivity.this.asrMinutes;
                                    int asrPassHour = asrPass / 60;
                                    int asrPassMinute = asrPass % 60;

                                    asrTimeRestView.setText("+ " +
                                            DayActivity.this.numberFormat.format(asrPassHour) + ":" +
                                            DayActivity.this.numberFormat.format(asrPassMinute));

                                    asrTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timepass_color));

                                    // After asr, maghrib is highlighted up to and including its
                                    // own minute.
                                    if(DayActivity.this.currentMinutes <= DayActivity.this.maghribMinutes)
                                    {
                                        maghribContainer.setBackgroundResource(R.drawable.bg_prayer_actif);
                                    }
                                }
                                else
                                {
                                    int asrRest = DayActivity.this.asrMinutes - DayActivity.this.currentMinutes;
                                    int asrRestHour = asrRest / 60;
                                    int asrRestMinute = asrRest % 60;

                                    asrTimeRestView.setText("- " +
                                            DayActivity.this.numberFormat.format(asrRestHour) + ":" +
                                            DayActivity.this.numberFormat.format(asrRestMinute));

                                    asrTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timerest_color));
                                }

                                // The tomorrow row only has a "remaining" form. Example: now 22:00
                                // (1320) and next fajr 1750 give 430 minutes, shown as "- 07:10".
                                if(DayActivity.this.currentMinutes <= DayActivity.this.nextFajrMinutes)
                                {
                                    int nextFajrRest = DayActivity.this.nextFajrMinutes - DayActivity.this.currentMinutes;
                                    int nextFajrRestHour = nextFajrRest / 60;
                                    int nextFajrRestMinute = nextFajrRest % 60;

                                    tomorrowFajrTimeRestView.setText("- " +
                                            DayActivity.this.numberFormat.format(nextFajrRestHour) + ":" +
                                            DayActivity.this.numberFormat.format(nextFajrRestMinute));

                                    tomorrowFajrTimeRestView.setTextColor(
                                            ContextCompat.getColor(
                                                    DayActivity.this, R.color.prayer_timerest_color));
                                }

                                // The hour and the ":mm" part go to separate views, each padded by
                                // numberFormat.
                                tomorrowFajrHourView.setText(
                                        DayActivity.this.numberFormat.format(DayActivity.this.tomorrowFajrHour));

                                tomorrowFajrMinuteView.setText(
                                        ":" + DayActivity.this.numberFormat.format(
                                                DayActivity.this.tomorrowFajrMinute));

                                // Today's rows show the stored fields, so chorouq and dohr appear
                                // shifted when the calculation type is 7.
                                fajrHourView.setText(DayActivity.this.numberFormat.format(DayActivity.this.fajrHour));
                                fajrMinuteView.setText(":" + DayActivity.this.numberFormat.format(DayActivity.this.fajrMinute));

                                chorouqHourView.setText(DayActivity.this.numberFormat.format(DayActivity.this.chorouqHour));
                                chorouqMinuteView.setText(":" + DayActivity.this.numberFormat.format(DayActivity.this.chorouqMinute));

                                dohrHourView.setText(DayActivity.this.numberFormat.format(DayActivity.this.dohrHour));
                                dohrMinuteView.setText(":" + DayActivity.this.numberFormat.format(DayActivity.this.dohrMinute));

                                asrHourView.setText(DayActivity.this.numberFormat.format(DayActivity.this.asrHour));
                                asrMinuteView.setText(":" + DayActivity.this.numberFormat.format(DayActivity.this.asrMinute));

                                maghribHourView.setText(DayActivity.this.numberFormat.format(DayActivity.this.maghribHour));
                                maghribMinuteView.setText(":" + DayActivity.this.numberFormat.format(DayActivity.this.maghribMinute));

                                ishaHourView.setText(DayActivity.this.numberFormat.format(DayActivity.this.ishaHour));
                                ishaMinuteView.setText(":" + DayActivity.this.numberFormat.format(DayActivity.this.ishaMinute));
                            }
                        });

                        // The one-second pause between ticks. An interrupt here throws, the catch
                        // below swallows it, and run returns, ending the thread.
                        Thread.sleep(1000);
                    }
                }
                catch (InterruptedException e)
                {
                    // Interrupted: stop refreshing
                }
            }
        };

        // Started only after every view, icon and listener the runnable uses has been set up.
        this.timerThread.start();

        //--------------------------------------------------//
        // Banner
        //--------------------------------------------------//
        RelativeLayout bannerLayout = findViewById(R.id.adsBanner);
        // AdManager is built on this activity and places a banner ad into the adsBanner layout,
        // using the unit id passed here.
        AdManager adsManager = new AdManager(this);
        adsManager.showAdMobBanner(bannerLayout,"ca-app-pub-0000000000000000/0000000000", "");
    }

    /**
     * Started at the end of onCreate. It keeps refreshing the screen until onDestroy interrupts it.
     */
    private Thread timerThread;

    /**
     * The interrupt ends the refresh loop. Without it, the thread would keep posting view updates
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        this.timerThread.interrupt();
        super.onDestroy();
    }
}
