package com.galletra.salatuk.config;

public class Constants {

    /**
     * must match both the asset file copied by copyDatabase and the name SQLiteOpenHelper opens
     */
    public static String databaseName = "athan_salat_first.db";

    public static String adhanName = "adan";


    public static int calcMethodA=3;
    public static int calcMethodB=3;
    public static int asrMethod=1;
    public static int highLatMethod=1;
    public static int timeFormat=1;

    public static int seedValue =45766483;

    public static int offsetValue =357683;

    public static int maxRetries = 0x80;

    /**
     * open and close tags in pairs; htmlWrapTags holds six entries in the same pair order
     */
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
