// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes
// the app holds): an ad.
package com.facebook.ads;

public interface Ad {
}
