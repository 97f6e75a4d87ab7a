// Stand-in for the ad network's SDK (an ad service is not rebuilt): just what MainActivity uses.
package com.facebook.ads;

/** An ad handed to a listener's callbacks. */
public interface Ad {
}
