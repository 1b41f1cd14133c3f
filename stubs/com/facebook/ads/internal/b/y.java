// Stand-in for the Audience Network SDK (no registry here serves it): a native ad's data model.
package com.facebook.ads.internal.b;

public class y {
}
