// Stand-in for Google Play services (no registry here serves it): "repairable".
package com.google.android.gms.common;

public class d extends Exception {
    private final int errorCode;

    public d(int errorCode) {
        this.errorCode = errorCode;
    }

    public int a() {
        return errorCode;
    }
}
