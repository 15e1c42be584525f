package com.lormetia.nz.lib.base.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕适配: sets the density so that the screen is as many dp wide as the design, for the
 * activity and the application; cancelMatch puts the system density back.
 */
public class ScreenAutoAdapter {

    /**
     * @param designWidthDp 设计稿宽度 (dp)
     */
    public static void match(Context context, float designWidthDp) {
        // Resources.getSystem() keeps the device's own metrics. Both methods use them as the
        // reference.
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        // The activity's width in pixels sets the new density.
        DisplayMetrics activity = context.getResources().getDisplayMetrics();
        // designWidthDp must be above zero. E.g. 1080 px and a 360 dp design give density 3.0, so
        // 360 dp spans the width.
        float density = activity.widthPixels / designWidthDp;
        // Keeps the user's font scale.
        float scaledDensity = density * (system.scaledDensity / system.density);
        // E.g. 3.0 × 160 = 480 dpi; the cast drops any fraction.
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        set(activity, density, scaledDensity, densityDpi);
        set(context.getApplicationContext().getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
    }

    public static void cancelMatch(Context context) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        set(context.getResources().getDisplayMetrics(), system.density, system.scaledDensity, system.densityDpi);
        set(context.getApplicationContext().getResources().getDisplayMetrics(), system.density,
                system.scaledDensity, system.densityDpi);
    }

    private static void set(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
