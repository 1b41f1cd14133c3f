// Stand-in for the Audience Network SDK (no registry here serves it): the ad format.
package com.facebook.ads.internal.l;

public enum a {
    BANNER,
    INTERSTITIAL
}
