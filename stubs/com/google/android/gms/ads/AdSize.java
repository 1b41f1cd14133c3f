// Stand-in for Google Mobile Ads (no registry here serves it): a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    // standard banner, 320 x 50
    public static final AdSize a = new AdSize(320, 50);
    // smart banner, full width
    public static final AdSize g = new AdSize(-1, 50);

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
