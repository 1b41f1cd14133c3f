// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): the event logger.
package com.facebook.ads.internal.d;

import android.content.Context;

public class b {
    public b(Context context) {
    }
}
