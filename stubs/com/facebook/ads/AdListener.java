// Stand-in for the Audience Network SDK (the SDKs served here differ from the one whose classes
// the app holds): the ad listener.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
