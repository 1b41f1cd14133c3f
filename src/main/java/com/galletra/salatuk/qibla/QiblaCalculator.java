package com.galletra.salatuk.qibla;

import com.galletra.salatuk.qibla.geometry.DegreeMinuteSecond;
import com.galletra.salatuk.qibla.geometry.Location2;

import static com.galletra.salatuk.qibla.geometry.AngleUtils.toDegrees;
import static com.galletra.salatuk.qibla.geometry.AngleUtils.toRadians;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.tan;

public class QiblaCalculator {

    // 21.423333 / 39.823333 are the latitude / longitude of the Kaaba
    public static DegreeMinuteSecond calculate(Location2 location){

        double qibla;
        double delta;
        double numerator;
        double denominator;

        // longitude difference to the Kaaba in radians, so the bearing is clockwise from north
        delta = toRadians(39.823333)-toRadians(location.getLongitude());

        numerator=sin(delta);
        // the cosine term recomputes the longitude difference inline, the other way round; cosine
        // gives the same value
        denominator=(cos(toRadians(location.getLatitude()))*tan(toRadians(21.423333)))-(sin(toRadians(location.getLatitude()))*cos(toRadians(location.getLongitude())-toRadians(39.823333)));

        // atan2 keeps the quadrant, so the angle stays within -180 to 180 degrees and a negative
        // value goes on unchanged
        qibla=toDegrees(atan2(numerator,denominator));

        return new DegreeMinuteSecond(qibla);

    }
}
