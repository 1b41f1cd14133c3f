package com.facebook.ads;

/**
 * Adds callbacks c and d, which h fires through its listener.
 */
public interface i extends d {
    void c(b ad);

    void d(b ad);
}
