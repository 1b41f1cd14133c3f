// Stand-in for the Audience Network SDK (no registry here serves it): the "ad loaded" event.
package com.facebook.ads.internal.b;

public class a {
}
