// Stand-in for the Audience Network SDK (no registry here serves it): an internal error.
package com.facebook.ads.internal;

import com.facebook.ads.c;

public class d_2 {
    private final c error;

    public d_2(c error) {
        this.error = error;
    }

    public c b() {
        return error;
    }
}
