// Stand-in for Banner 1.4's com.youth.banner.BannerConfig: the indicator style this
// app passes to Banner.setBannerStyle.
package com.youth.banner;

public class BannerConfig {

    /** Indicator showing "page/count" at the bottom right. */
    public static final int NUM_INDICATOR = 2;

    private BannerConfig() {
    }
}
