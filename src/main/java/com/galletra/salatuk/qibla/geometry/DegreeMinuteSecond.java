package com.galletra.salatuk.qibla.geometry;

public class DegreeMinuteSecond {

    private int degrees;
    private int minutes;
    private double seconds;

    public DegreeMinuteSecond(double degrees){

        double degreesTruc=0,minutesTruc,secondsTruc;

        // floor, not truncation: -10.5 gives -11° 30' 0'', so minutes and seconds are never
        // negative
        degreesTruc=Math.floor(degrees);
        minutesTruc=Math.floor((degrees - (degreesTruc))*60);
        secondsTruc=(((degrees-degreesTruc)*60)-minutesTruc)*60;

        this.degrees=(int)degreesTruc;
        this.minutes=(int) minutesTruc;
        this.seconds=secondsTruc;
    }

    public double toDecimal(QiblaField sign){

        double word;

        word=degrees+(((double)minutes/(double)60)+(seconds/(double)3600));

        // only SOUTH and WEST negate; any other QiblaField keeps the positive value
        if(sign==QiblaField.SOUTH || sign==QiblaField.WEST){
            word=-1*word;
        }

        return word;

    }

    public int getDegrees(){
        return degrees;
    }

    @Override
    public String toString() {
        String toString;

        toString= degrees+"°"+minutes+"'"+seconds+"''";

        return toString;
    }
}
