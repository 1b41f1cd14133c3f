// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): an internal error.
package com.facebook.ads.internal;

import com.facebook.ads.AdError;

public class d_2 {
    private final AdError error;

    public d_2(AdError error) {
        this.error = error;
    }

    public AdError b() {
        return error;
    }
}
