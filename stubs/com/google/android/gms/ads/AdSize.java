// Stand-in for Google Mobile Ads (no version served here fits beside the support library 28 and
// Play services 16 that the app takes): a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Google's SMART_BANNER has height -2, not 50.
     */
    public static final AdSize BANNER = new AdSize(320, 50);
    // full width
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
