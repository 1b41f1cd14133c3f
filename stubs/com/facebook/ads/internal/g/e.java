// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): a native ad's config.
package com.facebook.ads.internal.g;

public class e {
}
