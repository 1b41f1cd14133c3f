/*
 * Shows a table of daily prayer times for one month at the location stored in PrayerSettings, with
 * two buttons that change the month shown. onCreate prepares the formats, the UTC offset and
 * today's date. renderMonth then clears the table and, for each day of the calendar's month,
 * builds a PrayerCalculator and adds a row of times. The Calendar field is the shared state: both
 * buttons change it in place and redraw, so taps accumulate.
 */
package com.galletra.salatuk;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galletra.salatuk.prayer.PrayerCalculator;
import com.galletra.salatuk.utils.AdManager;
import com.galletra.salatuk.utils.PrayerSettings;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MonthActivity extends AppCompatActivity {
    private TextView infoView;
    private PrayerCalculator calculator;
    private TimeZone timeZone;
    private SimpleDateFormat monthFormat;
    private Calendar calendar;
    private NumberFormat twoDigitFormat;
    private double utcOffset;
    private PrayerSettings prayerSettings;
    private TableLayout prayerTable;
    private TableRow.LayoutParams cellLayoutParams;
    /**
     * month and year hold the month being rendered, with a 1-based month. The selected fields hold
     * today's date from onCreate; they are only compared afterwards and never changed.
     */
    int month, selectedDay, year, selectedMonth, selectedYear;
    /**
     * Per-day scratch values, overwritten for each day inside renderMonth's loop.
     */
    private int fajrHour, fajrMinute, sunriseHour, sunriseMinute, dhuhrHour, dhuhrMinute, asrHour, asrMinute, maghribHour, maghribMinute;
    private FirebaseAnalytics analytics;
    private Bundle analyticsParams;
    static {
        // Lets AppCompat load vector drawables from resources on older platform versions. As a
        // static block it runs once, when the class loads, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Rebuilds the whole table for the calendar's month and year, one row for each day from 1 to
     * the month's actual length, e.g. 29 rows for February in a leap year. It needs infoView,
     * prayerTable, cellLayoutParams and prayerSettings to be set, as onCreate does before the
     * first call.
     */
    private void renderMonth(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, e.g. 0 for January. Adding 1 gives the month passed to the
        // calculator and compared with selectedMonth.
        month = calendar.get(Calendar.MONTH) + 1;

        // Emptied first so that each redraw replaces the rows instead of appending a second month.
        prayerTable.removeAllViews();

        // The heading is the month name and year, then on a new line the stored city name in upper
        // case, or latitude/longitude when that name is empty.
        infoView.setText(monthFormat.format(calendar.getTime()) + (!prayerSettings.getAutomaticCityName().equals("") ? "\n" + prayerSettings.getAutomaticCityName().toUpperCase() : "\n" + prayerSettings.getAutomaticLatitude() + "/" + prayerSettings.getAutomaticLongitude()));
        // main loop for days
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            // setting parameters and calculating times
            calculator = PrayerCalculator.builder().
                    date(year, month, day).
                    location(prayerSettings.getAutomaticLatitude(), prayerSettings.getAutomaticLongitude()).
                    timeZone(utcOffset).
                    calculationMethod(prayerSettings.getCalculationType()).
                    juristicMethod(0).
                    build();

            // calculate times
            fajrHour = calculator.getFajr().getHour();
            fajrMinute = calculator.getFajr().getMinute();
            sunriseHour = calculator.getSunrise().getHour();
            sunriseMinute = calculator.getSunrise().getMinute();
            dhuhrHour = calculator.getDhuhr().getHour();
            dhuhrMinute = calculator.getDhuhr().getMinute();
            // calculation type 7 shifts sunrise 3 minutes earlier and dhuhr 5 minutes later, as
            // the day screen does
            if (prayerSettings.getCalculationType() == 7) {
                // Borrows from the hour, e.g. 7:01 minus 3 gives minute -2, shown as 6:58.
                sunriseMinute -= 3;
                if (sunriseMinute < 0) {
                    sunriseHour -= 1;
                    sunriseMinute += 60;
                }
                // Carries any overflow into the hour, e.g. 12:57 plus 5 gives minute 62, shown as
                // 13:02.
                dhuhrMinute += 5;
                if (dhuhrMinute > 59) {
                    dhuhrHour += 1;
                    dhuhrMinute -= 60;
                }
            }
            // Asr and Maghrib are shown as calculated, with no adjustment for any calculation
            // type.
            asrHour = calculator.getAsr().getHour();
            asrMinute = calculator.getAsr().getMinute();
            maghribHour = calculator.getMaghrib().getHour();
            maghribMinute = calculator.getMaghrib().getMinute();

            // creating table row and cells
            TableRow tableRow = new TableRow(this);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(layoutParams);
            TextView textViewFajr = new TextView(this);
            TextView textViewDay = new TextView(this);
            TextView textViewSunrise = new TextView(this);
            TextView textViewDhuhr = new TextView(this);
            TextView textViewAsr = new TextView(this);
            TextView textViewMaghrib = new TextView(this);

            textViewDay.setGravity(Gravity.CENTER);
            textViewFajr.setGravity(Gravity.CENTER);
            textViewSunrise.setGravity(Gravity.CENTER);
            textViewDhuhr.setGravity(Gravity.CENTER);
            textViewAsr.setGravity(Gravity.CENTER);
            textViewMaghrib.setGravity(Gravity.CENTER);
            // filling table cells
            textViewFajr.setTypeface(Typeface.SANS_SERIF);
            textViewDay.setTypeface(Typeface.SANS_SERIF);
            textViewSunrise.setTypeface(Typeface.SANS_SERIF);
            textViewDhuhr.setTypeface(Typeface.SANS_SERIF);
            textViewAsr.setTypeface(Typeface.SANS_SERIF);
            textViewMaghrib.setTypeface(Typeface.SANS_SERIF);
            // twoDigitFormat pads each part to two digits, e.g. hour 5 and minute 7 become 05:07.
            textViewFajr.setText(twoDigitFormat.format(fajrHour) + ":" + twoDigitFormat.format(fajrMinute));
            textViewDay.setText(day + "");
            textViewSunrise.setText(twoDigitFormat.format(sunriseHour) + ":" + twoDigitFormat.format(sunriseMinute));
            textViewDhuhr.setText(twoDigitFormat.format(dhuhrHour) + ":" + twoDigitFormat.format(dhuhrMinute));
            textViewAsr.setText(twoDigitFormat.format(asrHour) + ":" + twoDigitFormat.format(asrMinute));
            textViewMaghrib.setText(twoDigitFormat.format(maghribHour) + ":" + twoDigitFormat.format(maghribMinute));

            // Every row gets the day column's own background and text color; the highlight below
            // overrides only the text color.
            textViewDay.setBackgroundColor(ContextCompat.getColor(this, R.color.prayer_table_day_bg));
            textViewDay.setTextColor(ContextCompat.getColor(this, R.color.prayer_table_day_color));

            // Highlights the row of the day current at creation. This happens only while the month
            // and year shown are those current at creation.
            if (day == selectedDay && month == selectedMonth && year == selectedYear) {
                textViewFajr.setTextColor(ContextCompat.getColor(this, R.color.prayer_table_selected_color));
                textViewDay.setTextColor(ContextCompat.getColor(this, R.color.prayer_table_selected_color));
                textViewSunrise.setTextColor(ContextCompat.getColor(this, R.color.prayer_table_selected_color));
                textViewDhuhr.setTextColor(ContextCompat.getColor(this, R.color.prayer_table_selected_color));
                textViewAsr.setTextColor(ContextCompat.getColor(this, R.color.prayer_table_selected_color));
                textViewMaghrib.setTextColor(ContextCompat.getColor(this, R.color.prayer_table_selected_color));
            }

            // adding cells to table row
            tableRow.addView(textViewMaghrib, cellLayoutParams);
            tableRow.addView(textViewAsr, cellLayoutParams);
            tableRow.addView(textViewDhuhr, cellLayoutParams);
            tableRow.addView(textViewSunrise, cellLayoutParams);
            tableRow.addView(textViewFajr, cellLayoutParams);
            tableRow.addView(textViewDay, cellLayoutParams);

            // adding row to table
            prayerTable.addView(tableRow);
        }
    }
    /**
     * Opens the main screen as a new activity and finishes this one; the toolbar arrow calls this
     * too.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month);
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsParams = new Bundle();
        analytics.logEvent("month_activity", analyticsParams);

        // initiating variebles
        timeZone = TimeZone.getDefault();
        Date now = new Date();
        // The offset is taken once, for the current instant, in hours, and is used for every day
        // rendered: 19,800,000 ms / 1000 / 60 / 60 = 5.5.
        utcOffset = timeZone.getOffset(now.getTime()) / 1000.0 / 60 / 60;
        // Month names come from the ar-MA locale, whatever the device language.
        monthFormat = new SimpleDateFormat("MMMM yyyy", new Locale("ar", "MA"));
        twoDigitFormat = new DecimalFormat("00");

        // Supplies the location, city name and calculation type that every render reads.
        prayerSettings = new PrayerSettings(this);

        // Starts at the current date. Adding a month clamps the day of month, e.g. the 31st
        // becomes the last day of a shorter month; this does not affect the table, because
        // renderMonth reads only the year and month.
        calendar = Calendar.getInstance();

        // Captured once, so the highlight stays tied to today while other months are viewed.
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);

        // previous and next button related stuff
        ImageButton prevMonth = (ImageButton) findViewById(R.id.ib_month_left);
        ImageButton nextMonth = (ImageButton) findViewById(R.id.ib_month_right);
        VectorDrawableCompat leftIcon = VectorDrawableCompat.create(this.getResources(), R.drawable.ic_navigate_before_black_24dp, null);
        VectorDrawableCompat rightIcon = VectorDrawableCompat.create(this.getResources(), R.drawable.ic_navigate_next_black_24dp, null);
        Drawable leftImg = DrawableCompat.wrap(leftIcon);
        Drawable rightImg = DrawableCompat.wrap(rightIcon);
        prevMonth.setImageDrawable(leftImg);
        nextMonth.setImageDrawable(rightImg);
        infoView = (TextView) findViewById(R.id.tv_month_info);

        // Adds one month to the shared calendar and redraws. Calendar.add rolls the year, so
        // December becomes January of the next year.
        prevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                renderMonth(calendar);
            }
        });
        // Subtracts one month and redraws, e.g. January becomes December of the previous year.
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, -1);
                renderMonth(calendar);
            }
        });
        // initiating Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must be set before the first renderMonth below, which clears this table and adds rows
        // using cellLayoutParams. The button listeners above use them only on later taps, after
        // onCreate has finished.
        prayerTable = (TableLayout) findViewById(R.id.table_prayer);
        // Width 0 with weight 1 gives each of the six cells an equal share of the row width.
        cellLayoutParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        // first call to render current month
        renderMonth(calendar);

        // loading ads
        AdManager adsLoader = new AdManager(this);
        RelativeLayout adsBannerLayout = (RelativeLayout) findViewById(R.id.adsBanner);
        adsLoader.showFacebookBanner(adsBannerLayout, "YOUR_FACEBOOK_PLACEMENT_ID");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
