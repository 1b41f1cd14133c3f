// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): the ad format.
package com.facebook.ads.internal.l;

public enum a {
    BANNER,
    INTERSTITIAL
}
