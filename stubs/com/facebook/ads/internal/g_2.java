// Stand-in for the Audience Network SDK (no registry here serves it): the internal ad size.
package com.facebook.ads.internal;

public class g_2 {
    private final int width;
    private final int height;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
