/*
 * Finds the status bar height in pixels by reading the platform's internal status_bar_height
 * dimension id through reflection and resolving it with the context's resources.
 */
package com.lormetia.nz.lib.common.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Stays 0 when any reflective step or the resource lookup throws.
        return statusBarHeight;
    }

}
