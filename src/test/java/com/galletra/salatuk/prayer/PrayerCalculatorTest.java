/*
 * Checks PrayerCalculator's six daily times against reference values, within one minute, for
 * several cities, dates, calculation types and juristic methods.
 */
package com.galletra.salatuk.prayer;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Against ../shared/PRAYER-REFERENCE.md, within a minute.
 */
public class PrayerCalculatorTest {

    /**
     * Each "HH:MM" becomes minutes, for example "05:09" gives 309, and may differ by at most 1.
     * Values are compared in the order fajr, sunrise, dhuhr, asr, maghrib, isha; fewer than six
     * are allowed, more would run past the array.
     */
    private static void assertTimes(PrayerCalculator times, String... expected) {
        PrayerCalculator.Time[] actual = {times.getFajr(), times.getSunrise(), times.getDhuhr(),
                times.getAsr(), times.getMaghrib(), times.getIsha()};
        for (int i = 0; i < expected.length; i++) {
            String[] hourMinute = expected[i].split(":");
            int want = Integer.parseInt(hourMinute[0]) * 60 + Integer.parseInt(hourMinute[1]);
            int got = actual[i].getHour() * 60 + actual[i].getMinute();
            assertTrue("time " + i + ": " + got / 60 + ":" + got % 60 + " for " + expected[i], Math.abs(got - want) <= 1);
        }
    }

    private static PrayerCalculator compute(double latitude, double longitude, double zone, int year, int month,
                                            int day, int type, int juristic) {
        // The month is 1-based here, unlike Calendar.
        return PrayerCalculator.builder().date(year, month, day).location(latitude, longitude).timeZone(zone)
                .calculationMethod(type).juristicMethod(juristic).build();
    }

    @Test
    public void ummAlQuraIshaComesNinetyMinutesAfterMaghrib() {
        // Makkah, type 4: isha at 20:02 is 90 minutes after maghrib at 18:32.
        assertTimes(compute(21.4225, 39.8262, 3, 2026, 3, 20, 4, 0),
                "05:09", "06:25", "12:28", "15:53", "18:32", "20:02");
    }

    @Test
    public void hanafiAsrUsesTwiceTheShadow() {
        // Juristic method 1 is used only here; every other case passes 0.
        assertTimes(compute(24.8607, 67.0011, 5, 2026, 12, 12, 1, 1),
                "05:46", "07:07", "12:26", "16:08", "17:44", "19:06");
    }

    @Test
    public void westernAndSouthernPlacesAndEachMethodsAngles() {
        assertTimes(compute(34.0209, -6.8416, 1, 2026, 6, 21, 7, 0),
                "04:25", "06:16", "13:29", "17:15", "20:42", "22:20");
        assertTimes(compute(40.7128, -74.006, -5, 2026, 1, 15, 2, 0),
                "05:58", "07:18", "12:06", "14:35", "16:53", "18:14");
        assertTimes(compute(30.0444, 31.2357, 2, 2026, 9, 1, 5, 0),
                "04:02", "05:32", "11:55", "15:28", "18:18", "19:38");
        assertTimes(compute(-6.2088, 106.8456, 7, 2026, 7, 1, 3, 0),
                "04:49", "06:03", "11:56", "15:19", "17:50", "19:00");
    }

    @Test
    public void tehranMaghribComesAtItsOwnAngle() {
        // Tehran, type 6, zone 3.
        assertTimes(compute(35.6892, 51.389, 3, 2026, 4, 10, 6, 0),
                "03:42", "05:09", "11:36", "15:14", "18:22", "19:11");
    }
}
