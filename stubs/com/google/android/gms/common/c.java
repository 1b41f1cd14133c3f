// Stand-in for Google Play services (no registry here serves it): "not available".
package com.google.android.gms.common;

public class c extends Exception {
    public final int a;

    public c(int errorCode) {
        this.a = errorCode;
    }
}
