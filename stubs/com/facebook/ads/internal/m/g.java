// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): a view-tracking helper.
package com.facebook.ads.internal.m;

public class g {
}
