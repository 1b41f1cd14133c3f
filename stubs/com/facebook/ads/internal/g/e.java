// Stand-in for the Audience Network SDK (no registry here serves it): a native ad's config.
package com.facebook.ads.internal.g;

public class e {
}
