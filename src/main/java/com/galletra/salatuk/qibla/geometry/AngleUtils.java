/*
 * Converts between degrees and radians using the factor π/180; for example, 180 degrees becomes
 * about π.
 */
package com.galletra.salatuk.qibla.geometry;

public class AngleUtils {

    public static double toRadians(double degree){
        return 0.017453292519943334*degree;

    }

    public static double toDegrees(double radians){
        return radians/0.017453292519943334;
    }
}
