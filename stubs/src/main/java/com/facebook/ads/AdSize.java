// Stand-in for Facebook Audience Network (5.x-style API): the banner sizes it serves (full width,
// 50, 90 or 250 dp high).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90, RECTANGLE_HEIGHT_250
}
