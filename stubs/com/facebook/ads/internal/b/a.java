// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes the
// app holds): the "ad loaded" event.
package com.facebook.ads.internal.b;

public class a {
}
