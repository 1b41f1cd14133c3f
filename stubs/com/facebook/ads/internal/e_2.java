// Stand-in for the Audience Network SDK (no registry here serves it): the kind of placement.
package com.facebook.ads.internal;

public enum e_2 {
    ADS
}
