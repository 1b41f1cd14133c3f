/*
 * Splits a decimal angle into whole degrees, whole minutes and fractional seconds, and can rebuild
 * the decimal with a hemisphere sign.
 */
package com.galletra.salatuk.qibla.geometry;

public class DegreeMinuteSecond {

    private int degrees;
    private int minutes;
    private double seconds;

    /**
     * Floor rounds toward negative infinity, so 45.5125 gives 45°, 30' and about 45''. For -10.25
     * it gives -11° and 45', which toDecimal turns back into -11 + 0.75 = -10.25.
     */
    public DegreeMinuteSecond(double degrees){

        double degreesTruc=0,minutesTruc,secondsTruc;

        degreesTruc=Math.floor(degrees);
        minutesTruc=Math.floor((degrees - (degreesTruc))*60);
        secondsTruc=(((degrees-degreesTruc)*60)-minutesTruc)*60;

        this.degrees=(int)degreesTruc;
        this.minutes=(int) minutesTruc;
        this.seconds=secondsTruc;
    }

    public double toDecimal(QiblaField sign){

        double decimal;

        decimal=degrees+(((double)minutes/60)+(seconds/3600));

        // SOUTH and WEST make the result negative; any other field keeps it positive.
        if(sign==QiblaField.SOUTH || sign==QiblaField.WEST){
            decimal=-1*decimal;
        }

        return decimal;

    }

    public int getDegrees(){
        return degrees;
    }

    @Override
    public String toString() {
        return degrees+"°"+minutes+"'"+seconds+"''";
    }
}
