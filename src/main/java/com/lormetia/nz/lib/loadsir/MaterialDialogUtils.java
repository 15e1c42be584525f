/*
 * Prepares, but does not show, a MaterialDialog.Builder for a titled, indeterminate progress
 * dialog on a white background that a touch outside cannot cancel; callers call show or build
 * themselves.
 */
package com.lormetia.nz.lib.loadsir;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lormetia.nz.lib.base.R;

public class MaterialDialogUtils {

    /**
     * 构建没有进度值、点击外部不可取消的对话框
     *
     * @param content      标题
     * @param isHorizontal 是否水平进度样式
     */
    public static MaterialDialog.Builder showIndeterminateProgressDialog(Context context, String content,
                                                                         boolean isHorizontal) {
        // progress(true, 0) selects indeterminate mode, so the max value 0 is unused; isHorizontal
        // picks a horizontal bar instead of the circular style.
        return new MaterialDialog.Builder(context)
                .title(content)
                .progress(true, 0)
                .progressIndeterminateStyle(isHorizontal)
                .canceledOnTouchOutside(false)
                .backgroundColorRes(R.color.base_White)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Both branches return false, so no key event is consumed and the dialog's
                        // normal key handling still runs.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            return false;//默认返回 false
                        }
                        return false;
                    }
                });
    }

}
