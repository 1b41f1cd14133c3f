// Stand-in for Google Mobile Ads (no registry here serves it): an ad request.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        // builds
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
