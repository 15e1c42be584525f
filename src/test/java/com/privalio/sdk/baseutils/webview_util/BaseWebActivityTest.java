/*
 * Starts BaseWebActivity with url and title extras and checks the title text, the URL loaded into
 * the WebView and its mixed content mode. The back key is then expected to go back in the page
 * history and keep the activity open.
 */
package com.privalio.sdk.baseutils.webview_util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    @Test
    public void showsUrlAndTitleThenGoesBackThenLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("url", "http://127.0.0.1/privacy.html").putExtra("title", "Privacy");
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        assertEquals("Privacy", activity.tvTitle.getText().toString());
        ShadowWebView web = shadowOf(activity.viewWeb);
        assertEquals("http://127.0.0.1/privacy.html", web.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.viewWeb.getSettings().getMixedContentMode());

        web.setCanGoBack(true);
        // onKeyDown is expected to return true, meaning the back key was consumed by the page
        // history.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // the title bar's back button leaves once there is no history
        web.setCanGoBack(false);
        ((ViewGroup) activity.linearLayout.getChildAt(0)).getChildAt(0).performClick();
        // Still one goBack: with no history, the button is expected to finish instead, and it is
        // reached as the first child of linearLayout's first child, so the test depends on that
        // layout order.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
