// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): the internal ad size.
package com.facebook.ads.internal;

public class g_2 {
}
