package com.galletra.salatuk.prayer;

/**
 * Computes one day's prayer times from the sun's position for a place, a time zone in hours and a
 * calculation type: 1 Karachi, 2 ISNA, 3 Muslim World League, 4 Umm al-Qura, 5 Egypt, 6 Tehran,
 * 7 Morocco. Any other type is computed as 3. Times are rounded to the nearest minute.
 */
public class PrayerCalculator {

    /**
     * The sun's depression below the horizon at sunrise and sunset, refraction and the sun's
     * radius included.
     */
    private static final double SUNRISE_ANGLE = 0.833;

    private final Time fajr, sunrise, dhuhr, asr, maghrib, isha;

    private final double latitude;
    private final double julianDate;

    public static Builder builder() {
        return new Builder();
    }

    private PrayerCalculator(Builder builder) {
        // These defaults are type 3's angles; each case overrides only what differs from them.
        double fajrAngle = 18, ishaAngle = 17, maghribAngle = SUNRISE_ANGLE;
        // 0 means isha comes at its angle, otherwise it comes this many minutes after maghrib.
        int ishaMinutes = 0;
        switch (builder.calculationMethod) {
            case 1: ishaAngle = 18; break;
            case 2: fajrAngle = 15; ishaAngle = 15; break;
            // Umm al-Qura: isha is set 90 minutes after maghrib below, whatever ishaAngle gives.
            case 4: fajrAngle = 18.5; ishaMinutes = 90; break;
            case 5: fajrAngle = 19.5; ishaAngle = 17.5; break;
            // Tehran: maghrib is at 4.5 degrees below the horizon, later than sunset at 0.833.
            case 6: fajrAngle = 17.7; ishaAngle = 14; maghribAngle = 4.5; break;
            case 7: fajrAngle = 19; break;
            default: break;
        }
        // The shadow of an object at asr is its length times this factor plus its noon shadow.
        double asrFactor = builder.juristicMethod == 1 ? 2 : 1;

        latitude = builder.latitude;
        // The day's Julian date, moved to the place's own noon so that the times below come out in
        // local solar hours.
        julianDate = julianDay(builder.year, builder.month, builder.day) - builder.longitude / (15 * 24);

        // Each time is computed from the sun's position at a first guess of that time, then again
        // at the result, which is within seconds of the exact time.
        double fajrTime = 5, sunriseTime = 6, dhuhrTime = 12, asrTime = 13, maghribTime = 18, ishaTime = 18;
        for (int i = 0; i < 2; i++) {
            fajrTime = sunAngleTime(fajrAngle, fajrTime, true);
            sunriseTime = sunAngleTime(SUNRISE_ANGLE, sunriseTime, true);
            dhuhrTime = solarNoon(dhuhrTime);
            // sunAngleTime takes a depression below the horizon, so the asr altitude above it is
            // negated.
            asrTime = sunAngleTime(-asrAltitude(asrFactor, asrTime), asrTime, false);
            maghribTime = sunAngleTime(maghribAngle, maghribTime, false);
            ishaTime = sunAngleTime(ishaAngle, ishaTime, false);
        }
        if (ishaMinutes != 0) {
            // For example, maghrib 18.5 + 90 / 60 gives isha at 20.0 local solar hours.
            ishaTime = maghribTime + ishaMinutes / 60.0;
        }

        // From local solar hours to the given zone's clock.
        double shift = builder.timeZone - builder.longitude / 15;
        fajr = new Time(fajrTime + shift);
        sunrise = new Time(sunriseTime + shift);
        dhuhr = new Time(dhuhrTime + shift);
        asr = new Time(asrTime + shift);
        maghrib = new Time(maghribTime + shift);
        isha = new Time(ishaTime + shift);
    }

    private static double julianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year, which puts the leap
        // day at the end of the year.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double century = Math.floor(year / 100.0);
        double gregorian = 2 - century + Math.floor(century / 4);
        // The result is at midnight UT. Example: 2000-01-01 becomes 1999, 13, 1, and 2452653 + 428
        // + 1 - 13 - 1524.5 = 2451544.5.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + gregorian - 1524.5;
    }

    /**
     * The sun's declination in degrees and the equation of time in hours, at the given hour of
     * the day.
     */
    private double[] sunPosition(double hour) {
        // Days since 2451545.0, noon of 2000-01-01.
        double d = julianDate + hour / 24 - 2451545.0;
        double meanAnomaly = fixAngle(357.529 + 0.98560028 * d);
        double meanLongitude = fixAngle(280.459 + 0.98564736 * d);
        double eclipticLongitude = fixAngle(meanLongitude + 1.915 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly));
        double obliquity = 23.439 - 0.00000036 * d;
        double rightAscension = fixHour(Math.toDegrees(Math.atan2(cos(obliquity) * sin(eclipticLongitude), cos(eclipticLongitude))) / 15);
        double declination = Math.toDegrees(Math.asin(sin(obliquity) * sin(eclipticLongitude)));
        // This can be off by a whole 24 h when one side has wrapped; solarNoon folds that away
        // with fixHour.
        double equationOfTime = meanLongitude / 15 - rightAscension;
        return new double[]{declination, equationOfTime};
    }

    private double solarNoon(double hour) {
        return fixHour(12 - sunPosition(hour)[1]);
    }

    /**
     * The hour at which the sun stands the given angle below the horizon, before noon when
     * morning is true, after it otherwise.
     */
    private double sunAngleTime(double angle, double hour, boolean morning) {
        double declination = sunPosition(hour)[0];
        // When the sun never reaches the angle that day, the acos argument leaves [-1, 1] and the
        // result is NaN.
        double hourAngle = Math.toDegrees(Math.acos((-sin(angle) - sin(declination) * sin(latitude))
                / (cos(declination) * cos(latitude)))) / 15;
        double noon = solarNoon(hour);
        return morning ? noon - hourAngle : noon + hourAngle;
    }

    /**
     * The sun's altitude in degrees when a shadow is factor times its object plus the noon shadow.
     */
    private double asrAltitude(double factor, double hour) {
        double declination = sunPosition(hour)[0];
        // The cotangent of the altitude is factor plus the noon shadow. For latitude equal to
        // declination and factor 1, this gives atan(1) = 45 degrees.
        return Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double degrees) {
        // The result is in [0, 360); for example, -30 becomes 330.
        return degrees - 360 * Math.floor(degrees / 360);
    }

    private static double fixHour(double hours) {
        return hours - 24 * Math.floor(hours / 24);
    }

    public Time getFajr() {
        return fajr;
    }

    public Time getSunrise() {
        return sunrise;
    }

    public Time getDhuhr() {
        return dhuhr;
    }

    public Time getAsr() {
        return asr;
    }

    public Time getMaghrib() {
        return maghrib;
    }

    public Time getIsha() {
        return isha;
    }

    /**
     * A clock time rounded to the nearest minute, from 00:00 to 23:59.
     */
    public static class Time {
        private final int hour;
        private final int minute;

        Time(double hours) {
            long minutes = Math.round(hours * 60);
            // Java's % keeps the sign, so 1440 is added before the second %. For example, -0.5 h
            // gives -30, which becomes 1410, that is 23:30.
            minutes = ((minutes % 1440) + 1440) % 1440;
            this.hour = (int) (minutes / 60);
            this.minute = (int) (minutes % 60);
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }

    public static class Builder {
        private int year, month, day;
        private double latitude, longitude;
        private double timeZone;
        /**
         * Left unset, these give type 3 and shadow factor 1.
         */
        private int calculationMethod = 3;
        private int juristicMethod = 0;

        /**
         * month runs from 1 to 12
         */
        public Builder date(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            return this;
        }

        public Builder location(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        /**
         * hours from UTC
         */
        public Builder timeZone(double timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder calculationMethod(int calculationMethod) {
            this.calculationMethod = calculationMethod;
            return this;
        }

        /**
         * 0 for a shadow factor of 1 (the majority), 1 for 2 (Hanafi)
         */
        public Builder juristicMethod(int juristicMethod) {
            this.juristicMethod = juristicMethod;
            return this;
        }

        public PrayerCalculator build() {
            return new PrayerCalculator(this);
        }
    }
}
