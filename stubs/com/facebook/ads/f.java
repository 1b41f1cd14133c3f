// Stand-in for the Audience Network SDK (no registry here serves it): an ad size in dp.
package com.facebook.ads;

public class f {
    // banner, full width and 50 dp high
    public static final f a = new f(-1, 50);
    // interstitial, full screen
    public static final f b = new f(0, 0);

    private final int width;
    private final int height;

    private f(int width, int height) {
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
