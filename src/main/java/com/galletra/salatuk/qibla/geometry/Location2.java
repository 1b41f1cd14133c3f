/*
 * Holds a place's latitude, longitude, elevation and timezone, along with refraction offset,
 * pressure and temperature values. Only latitude and longitude can be read back.
 */
package com.galletra.salatuk.qibla.geometry;

public class Location2 {

    private double longitude;
    private double latitude;
    private double elevation;
    private int timezone;
    private double refractionOffset;
    private double pressure;
    private double temperature;

    /**
     * Private, so code outside this class cannot build a Location2 without arguments.
     */
    @SuppressWarnings("unused")
    private Location2(){

    }

    /**
     * Takes latitude before longitude, the reverse of the field order. It fills the other three
     * values with fixed defaults.
     */
    public Location2(double latitude,double longitude,double elevation,int timezone){

        this.longitude=longitude;
        this.latitude=latitude;
        this.elevation=elevation;
        this.timezone=timezone;
        this.refractionOffset=0.0;
        this.pressure=1010.0;
        this.temperature=10.0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

}
