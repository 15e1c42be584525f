/*
 * Sets up LoadSir the way the app does and checks how it treats a registered view. The view must
 * be wrapped in a box that takes its place and layout params in the parent. The box must show the
 * loading, error and empty pages instead of the content, and only a tap on the error page may call
 * the retry listener. shown finds the single visible child of the box; MvvmBasesTest reuses it.
 */
package com.lormetia.nz.lib.loadsir;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lormetia.nz.lib.mvvm.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadSirPagesTest {

    /**
     * A minimal BaseActivity subclass that only serves as the host.
     */
    public static class Page extends BaseActivity {
    }

    @Test
    public void statePagesReplaceTheContentAndRetryOnTap() {
        // As SHXInit sets it up and MvvmRvBaseActivity.setLoadSir registers its content.
        LoadSir.beginBuilder().addCallback(new ErrorCallback()).addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback()).addCallback(new TimeoutCallback())
                .setDefaultCallback(LoadingCallback.class).commit();
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        TextView content = new TextView(page);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(100, 200);
        // A filler child at index 0 lets the checks below show that the box takes the content's
        // index 1, not the end of the list.
        root.addView(new View(page));
        root.addView(content, params);
        page.setContentView(root);
        // Held in an array so the retry lambda can change it.
        int[] retries = {0};
        LoadService service = LoadSir.getDefault().register(content, v -> retries[0]++);

        ViewGroup box = (ViewGroup) root.getChildAt(1);
        assertSame(box, content.getParent());
        // The box takes over the content's own params object.
        assertSame(params, box.getLayoutParams());
        assertEquals(View.GONE, content.getVisibility());
        // The default callback is loading, so it shows as soon as the view is registered.
        View loading = shown(box);
        assertTrue(((ViewGroup) loading).getChildAt(0) instanceof ProgressBar);
        loading.performClick();
        // Tapping the loading page does not retry.
        assertEquals(0, retries[0]);

        service.showCallback(ErrorCallback.class);
        View error = shown(box);
        assertEquals("加载失败，点击重试", text(error));
        error.performClick();
        // Each tap on the error page calls the retry listener once.
        assertEquals(1, retries[0]);
        service.showCallback(EmptyCallback.class);
        assertEquals("暂无数据", text(shown(box)));

        service.showSuccess();
        // showSuccess makes the original content the only visible child again.
        assertSame(content, shown(box));
    }

    /**
     * State pages keep their message in a TextView as their first child.
     */
    private static String text(View page) {
        return ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString();
    }

    /** The one visible child of LoadSir's box. */
    public static View shown(ViewGroup box) {
        View shown = null;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Fails if more than one child is visible.
                assertNull(shown);
                shown = box.getChildAt(i);
            }
        }
        // null when no child is visible.
        return shown;
    }
}
