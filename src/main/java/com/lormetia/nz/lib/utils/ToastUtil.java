package com.lormetia.nz.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Only one toast is kept so a new message replaces the old one instead of queuing behind it.
     */
    private static Toast mToast;

    public static void show(Context context,String msg){
        try{
            // Null context or empty text shows nothing.
            if (context==null || TextUtils.isEmpty(msg)){
                return;
            }
            if (mToast!=null){
                mToast.cancel();
            }

            // The view is taken from a toast built with empty text so its first TextView can be
            // enlarged to 20sp before the real text is set.
            mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            // getView can return null or another layout on newer platforms; then the text keeps
            // its size and the toast still shows.
            if (mToast.getView() instanceof LinearLayout) {
                LinearLayout toastLayout = (LinearLayout) mToast.getView();
                TextView textView = (TextView) toastLayout.getChildAt(0);
                textView.setTextSize(20);
            }

            mToast.setText(msg);
            mToast.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
