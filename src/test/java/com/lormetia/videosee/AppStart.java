/*
 * Runs with native graphics so the views really render into the bitmap. After launching the
 * activity that the manifest names as launcher, it lets 50 rounds of 100 ms of looper time and 100
 * ms of real time pass. It prints the visible text of the activity window, and of any showing
 * dialog, as an indented tree. It then draws the activity window into a bitmap and, if a dialog is
 * showing, dims the bitmap and draws the dialog centred on top before writing the PNG. The server
 * is stopped in finally whatever step fails.
 */
package com.lormetia.videosee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetia.videosee.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test; run by tools/start.sh): starts the API stand-in on the port that
 * the string shxurl names, then the launcher activity of the manifest in Robolectric, its host,
 * and prints what the screen shows and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A fixed port instead of 0, because the app's base URL is not overridden here and must
        // reach this server.
        ApiServer server = ApiServer.start(new File("stubs/api"), ApiServer.DEFAULT_PORT);
        try {
            // The host's part: Robolectric's media player is told about the media it plays.
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
            Context context = RuntimeEnvironment.getApplication();
            // The launcher class is read from the manifest's launch intent. asSubclass throws
            // ClassCastException if that class is not an Activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // The feed loads over the network and animates: let real and looper time pass.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            System.out.println("== " + launcher.getName());
            print(activity.getWindow().getDecorView(), "");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the activity must already be set
            // up and measured.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            if (dialog != null && dialog.isShowing()) {
                View panel = dialog.getWindow().getDecorView();
                Canvas canvas = new Canvas(bitmap);
                // Alpha 0x80 draws a half-transparent black layer over the screen before the
                // dialog is painted on it.
                canvas.drawARGB(0x80, 0, 0, 0);
                // Centres the dialog. For example, a 1080 px wide root and a 900 px wide panel
                // give an x offset of (1080 - 900) / 2 = 90.
                canvas.translate((root.getWidth() - panel.getWidth()) / 2f, (root.getHeight() - panel.getHeight()) / 2f);
                panel.draw(canvas);
            }
            File png = new File("target/screenshot.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and adds one space of indent per level. A view that is not shown
     * is skipped together with its whole subtree, and a TextView with empty text prints nothing.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
