/*
 * Holds app-wide static settings: the asset database file name, column counts for several lists,
 * and six opening and closing tags in markupTags, with six HTML strings at the same indexes in
 * htmlWrapTags.
 */
package com.galletra.salatuk.config;

public class Constants {

    public static String databaseName = "athan_salat_first.db";

    public static String adhanName = "adan";


    public static int nameColumns=3;
    public static int calcMethodB=3;
    public static int listColumns=1;
    public static int imageColumns=1;
    public static int tasabihColumns=1;

    public static int seedValue =45766483;

    public static int offsetValue =357683;

    /**
     * 0x80 is 128.
     */
    public static int maxSearchResults = 0x80;

    public static final String[] markupTags={
            "<aa>","</aa>",
            "<bb>","</bb>",
            "<cc>","</cc>",
    };


    public static final String[] htmlWrapTags={
            "<strong><font color='#01573c'>","</font></strong>",
            "","<br/>",
            "<font color='#467EAF'>","</font><br/>",
    };
}
