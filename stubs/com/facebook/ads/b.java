// Stand-in for the Audience Network SDK (no registry here serves it): an ad.
package com.facebook.ads;

public interface b {
}
