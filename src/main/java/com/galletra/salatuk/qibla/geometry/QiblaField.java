package com.galletra.salatuk.qibla.geometry;

/**
 * the sign given to DegreeMinuteSecond.toDecimal: SOUTH and WEST negate, MAKKAH keeps the value
 */
public enum QiblaField {
    MAKKAH,
    SOUTH,
    WEST
}
