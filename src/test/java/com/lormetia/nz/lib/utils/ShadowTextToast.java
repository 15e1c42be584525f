package com.lormetia.nz.lib.utils;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host part: Robolectric's toast has no view, but Android gives an app that targets API 29 (as
 * this one does) a text toast with the platform's text view, which ToastUtil enlarges.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // Attaches the platform's text-toast view, so code that takes the toast's view and
        // enlarges its text finds a view to work on.
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
