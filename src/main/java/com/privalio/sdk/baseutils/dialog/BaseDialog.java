package com.privalio.sdk.baseutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * A dialog showing the given view with the given style; a width or height of 0 keeps the view's
 * own size.
 */
public class BaseDialog extends Dialog implements NotProguard {

    public BaseDialog(Context context, int width, int height, View layout, int style) {
        // The style is given to the Dialog constructor, which applies it to the window.
        super(context, style);
        setContentView(layout);
        // The window size is changed after setContentView, and the change takes effect only
        // through setAttributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Negative sizes, MATCH_PARENT (-1) among them, also fall back to WRAP_CONTENT.
        params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }
}
