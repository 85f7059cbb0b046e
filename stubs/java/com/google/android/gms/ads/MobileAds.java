package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt: it starts nothing and never serves an
 * ad.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
