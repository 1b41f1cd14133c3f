// Stand-in for the Audience Network SDK (no registry here serves it): the event logger.
package com.facebook.ads.internal.d;

import android.content.Context;

public class b {
    public b(Context context) {
    }
}
