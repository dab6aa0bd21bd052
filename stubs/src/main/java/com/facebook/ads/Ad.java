// Stand-in for Facebook Audience Network (5.x-style API; the served AAR only loads code that cannot
// run here): an ad, named by its placement id.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
