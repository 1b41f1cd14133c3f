// Stand-in for the Audience Network SDK (no registry here serves it): an ad error.
package com.facebook.ads;

public class c {
    public static final c e = new c(2001, "Ad not loaded");

    private final int code;
    private final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
