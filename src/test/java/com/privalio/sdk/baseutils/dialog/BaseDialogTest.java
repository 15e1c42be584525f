/*
 * Checks that BaseDialog shows the given view as its content under the given theme and sizes its
 * window. A width and height of 0 leave the window at WRAP_CONTENT, and the fullscreen theme sets
 * FLAG_FULLSCREEN. Positive sizes are taken as given, and style 0 is also accepted.
 */
package com.privalio.sdk.baseutils.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void showsViewWithStyleAndSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        BaseDialog dialog = new BaseDialog(activity, 0, 0, view, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The view's root is the dialog's decor view, so the view really sits inside this dialog's
        // window.
        assertSame(dialog.getWindow().getDecorView(), view.getRootView());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.height);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        // The sizes are read without calling show, so they are already applied when the dialog is
        // built.
        params = new BaseDialog(activity, 300, 200, new View(activity), 0).getWindow().getAttributes();
        assertEquals(300, params.width);
        assertEquals(200, params.height);
    }
}
