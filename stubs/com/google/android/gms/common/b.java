// Stand-in for Google Play services (no registry here serves it): the availability checker.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class b {
    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    // the dialog that tells of the error
    public Dialog a(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(c(errorCode)).create();
    }

    // the error's text
    public String c(int errorCode) {
        return "Google Play services error " + errorCode;
    }
}
