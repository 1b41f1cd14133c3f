// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): the kind of placement.
package com.facebook.ads.internal;

public enum e_2 {
    ADS
}
