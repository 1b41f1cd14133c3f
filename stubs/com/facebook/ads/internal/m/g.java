// Stand-in for the Audience Network SDK (no registry here serves it): a view-tracking helper.
package com.facebook.ads.internal.m;

public class g {
}
