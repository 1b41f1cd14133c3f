// Stand-in for the Audience Network SDK (no registry here serves it): the ad listener.
package com.facebook.ads;

public interface d {
    // loaded
    void a(b ad);

    // failed
    void a(b ad, c error);

    // clicked
    void b(b ad);

    // impression logged
    void e(b ad);
}
