package com.elvero.plcedit.view;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measurements for the on-screen keyboard, which takes a third of the screen's height.
 */
public class DeviceUtil {

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
