// Stand-in for the Audience Network SDK (no registry here serves it): the internal ad size.
package com.facebook.ads.internal;

public class g_2 {
}
