/*
 * Static helpers for screen and view sizing, relative photo-date labels, video duration text,
 * dp-to-pixel conversion and a SeekBar progress drawable built in code. Pixel sizes go through
 * dp2px. The status-bar spacing helpers all take their height from
 * StatusBarUtils.getStatusBarHeight and act on it only above KitKat. They expect the view's layout
 * params to exist already and to match the type they cast to. No state is kept between calls.
 */
package com.lormetia.nz.lib.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *  通用方法合集
 */
public class Utils {

    /**
     * Reads the default display's DisplayMetrics and returns pixels as {width, height}, so index 0
     * is width and index 1 is height.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * The checks run from the narrowest range outward, so a photo taken earlier today gets "今天"
     * rather than "本周". Each check also requires the same calendar year, so a date in the same
     * week but a different year falls through to the next test.
     */
    public static String getImageTime(long photoTime) {
        Calendar calNow = Calendar.getInstance();
        Date nowTime = new Date();
        calNow.setTime(nowTime);
        Calendar calPhoto = Calendar.getInstance();
        calPhoto.setTimeInMillis(photoTime);
        if (calNow.get(Calendar.DAY_OF_YEAR) == calPhoto.get(Calendar.DAY_OF_YEAR) && calNow.get(Calendar.YEAR) == calPhoto.get(Calendar.YEAR)) {
            return "今天";
        } else if (calNow.get(Calendar.WEEK_OF_YEAR) == calPhoto.get(Calendar.WEEK_OF_YEAR) && calNow.get(Calendar.YEAR) == calPhoto.get(Calendar.YEAR)) {
            return "本周";
        } else if (calNow.get(Calendar.MONTH) == calPhoto.get(Calendar.MONTH) && calNow.get(Calendar.YEAR) == calPhoto.get(Calendar.YEAR)) {
            return "本月";
        } else {
            // Uses the default time zone and locale, giving a four-digit year, a slash and a
            // two-digit month for anything outside the current month.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
            Date date = new Date(photoTime);
            return format.format(date);
        }
    }

    /**
     * Anything under one second is shown as "00:01", so short clips never read as zero; for
     * example 999 ms gives "00:01" and 59,000 ms gives "00:59".
     */
    public static String getVideoDuration(long duration) {
        if (duration < 1000) {
            return "00:01";
        }
        // Formats the duration as a time of day in UTC, with hours from one hour on; 3,725,000 ms
        // gives "01:02:05".
        SimpleDateFormat format = new SimpleDateFormat(duration < 3600000 ? "mm:ss" : "HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(duration);
        return format.format(date);
    }


    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel; 1.5 dp at density 3.0 gives 4.5 + 0.5 = 5 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 生成SeekBar progress drawable
     *
     * @param context   Context
     * @param seekBar   SeekBar
     * @param heightDp  背景的高度 ：dp
     * @return SeekBar progress Drawable
     */
    public static Drawable genSeekProgressDrawable(Context context, SeekBar seekBar, int heightDp) {
        /**
         * 1. 背景
         * android.R.id.background
         */
        String mainColor = "#9f4ef1";
        String bgColor = "#cc999999";
        String secondaryColor = "#e9e9e9";
        float radiusDp = 1.5f;
        // The array order fixes the layer indexes 0, 1 and 2 that setId, setLayerHeight and
        // setLayerGravity refer to below.
        Drawable[] pgDrawableGd = new Drawable[3];
        // 1. 底部背景
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setColor(Color.parseColor(bgColor));
        // This only sets the intrinsic size; the drawn bar height comes from the layer height on
        // API 23+ or from the SeekBar's min and max height before that.
        bgDrawable.setSize(1, dp2px(context, 1));
        bgDrawable.setCornerRadius(dp2px(context, radiusDp));
        pgDrawableGd[0] = bgDrawable;
        // 2. 二级进度
        GradientDrawable mainDrawable = new GradientDrawable();
        mainDrawable.setShape(GradientDrawable.RECTANGLE);
        mainDrawable.setColor(Color.parseColor(secondaryColor));
        mainDrawable.setSize(1, dp2px(context, 1));
        mainDrawable.setCornerRadius(dp2px(context, radiusDp));
        // The ProgressBar drives the clip through the drawable level, showing a left-anchored
        // slice in proportion to progress; level 5000 of 10000 reveals half the width.
        pgDrawableGd[1] = new ClipDrawable(mainDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // 3. 播放进度
        GradientDrawable secondaryDrawable = new GradientDrawable();
        secondaryDrawable.setShape(GradientDrawable.RECTANGLE);
        secondaryDrawable.setColor(Color.parseColor(mainColor));
        secondaryDrawable.setSize(1, dp2px(context, 1));
        secondaryDrawable.setCornerRadius(dp2px(context, radiusDp));
        pgDrawableGd[2] = new ClipDrawable(secondaryDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // 按顺序为drawable设置id
        LayerDrawable layerDrawable = new LayerDrawable(pgDrawableGd);
        layerDrawable.setId(0, android.R.id.background); // 为背景图层设置R.id.background
        layerDrawable.setId(1, android.R.id.secondaryProgress); // 为二级进度设置R.id.secondaryProgress
        layerDrawable.setId(2, android.R.id.progress); // 为主进度设置R.id.progress
        /**
         * 布局高度设为背景的高度
         */
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            layerDrawable.setLayerHeight(0, dp2px(context, heightDp));
            layerDrawable.setLayerHeight(1, dp2px(context, heightDp));
            layerDrawable.setLayerHeight(2, dp2px(context, heightDp));
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL); // 居中显示
            layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL); // 居中显示
            layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL); // 居中显示
        } else {
            // Before API 23 those layer setters are unavailable, so the height is forced by
            // writing the private mMaxHeight and mMinHeight fields of the class two levels above
            // the SeekBar's runtime class. For a plain SeekBar that class is ProgressBar.
            // Exceptions are only logged, and the drawable is still returned.
            try {
                // 1. 修改最大高度
                Class classType = seekBar.getClass().getSuperclass().getSuperclass();
                Field mMaxHeight = classType.getDeclaredField("mMaxHeight");
                mMaxHeight.setAccessible(true);
                mMaxHeight.set(seekBar, dp2px(context, heightDp));

                //2. 修改最小高度
                Field mMinHeight = classType.getDeclaredField("mMinHeight");
                mMinHeight.setAccessible(true);
                mMinHeight.set(seekBar, dp2px(context, heightDp));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("tag", e.toString());
            }
        }
        return layerDrawable;
    }

    /**
     * On API 20 and above, the view's height becomes the status bar height, or 0 if that lookup
     * failed. On older versions the view is hidden instead, and its params are left unchanged.
     */
    public static void setStatusBarHeigh(Context context, View tvHeigh) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = tvHeigh.getLayoutParams();
            int heigh = StatusBarUtils.getStatusBarHeight(context);
            layoutParams.height = heigh;
            tvHeigh.setLayoutParams(layoutParams);
        } else {
            tvHeigh.setVisibility(View.GONE);
        }
    }

    public static void setMarginsStatusBar(Context context, View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // The cast requires the view's parent to give it RelativeLayout params; the top margin
            // is set to the status bar height and the other margins are reset to 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int heigh = StatusBarUtils.getStatusBarHeight(context);
            layoutParams.setMargins(0, heigh, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setMarginsUStatusBar(Context context, View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Same as setMarginsStatusBar, but the view must carry FrameLayout params.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            int heigh = StatusBarUtils.getStatusBarHeight(context);
            layoutParams.setMargins(0, heigh, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setMarginsLlStatusBar(Context context, LinearLayout view, int dpt) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            int heigh = StatusBarUtils.getStatusBarHeight(context);
            // dpt is added to the pixel height as is, without dp2px; a 72 px status bar and dpt 10
            // give an 82 px top margin.
            layoutParams.setMargins(0, heigh + dpt, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    public static int getViewHeight(View view){
        // Measuring with UNSPECIFIED in both directions lets the view report the height it wants
        // with no parent limit; this overwrites its measured size until the next layout pass.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        int measuredHeight = view.getMeasuredHeight();
        return measuredHeight;
    }

    /**
     * Takes the view out of its parent, if it has one, so it can be added elsewhere.
     */
    public static void removeViewFormParent(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
