/*
 * Exercises the MVVM base classes through the app's MainActivity and RecommendVideoFragment, and
 * through RvPage, a list-screen subclass. The checks cover data binding, the view model's page
 * view and its lifecycle registration, loading-dialog reuse, LoadSir state pages with retry, the
 * failure toast once content shows, and detaching the view model on destroy. The controller field
 * lets tearDown destroy whichever activity a test left running.
 */
package com.lormetia.nz.lib.mvvm;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lormetia.nz.lib.loadsir.LoadSirPagesTest;
import com.lormetia.nz.lib.viewmodel.IBaseViewC;
import com.lormetia.videosee.MainActivity;
import com.lormetia.videosee.MainViewModel;
import com.lormetia.videosee.R;
import com.lormetia.videosee.databinding.HomeFragmentUiItemBinding;
import com.lormetia.videosee.firstvideo.video.RecommendVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The MVVM bases through the app's subclasses (MainActivity, RecommendVideoFragment) and a list-screen caller. */
@RunWith(RobolectricTestRunner.class)
public class MvvmBasesTest {

    /** Stands for a caller of MvvmRvBaseActivity: its state pages cover its layout's root. */
    public static class RvPage extends MvvmRvBaseActivity<HomeFragmentUiItemBinding, MainViewModel> {
        /**
         * Counts onRetryBtnClick calls made by taps on the error page.
         */
        int retries;
        @Override protected void onCreate(Bundle state) {
            super.onCreate(state);
            // viewDataBinding is used here, so super.onCreate must run first to create it.
            setLoadSir(viewDataBinding.getRoot());
        }
        @Override protected int getLayoutId() { return R.layout.home_fragment_ui_item; }
        @Override protected int getBindingVariable() { return 0; }
        @Override protected MainViewModel getViewModel() { return new MainViewModel(getApplication()); }
        @Override protected void onRetryBtnClick() { retries++; }
    }

    private ActivityController<?> controller;

    @After
    public void tearDown() {
        // The list-screen test destroys its activity itself, so tearDown skips that case.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    @Test
    public void activityAndFragmentBindAttachObserveAndShowTheLoadingDialog() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = (MainActivity) controller.get();
        RecommendVideoFragment feed = RecommendVideoFragment.newInstance();
        assertSame(feed.viewDataBinding.getRoot(), feed.getView());
        // Each view model reports the page that owns it as its page view.
        assertSame(activity, activity.viewModel.getPageView());
        assertSame(feed, feed.viewModel.getPageView());
        LifecycleRegistry lifecycle = (LifecycleRegistry) activity.getLifecycle();
        int observers = lifecycle.getObserverCount();
        lifecycle.removeObserver(activity.viewModel);
        // Removing the view model lowers the observer count by one, which shows it had been added
        // as a lifecycle observer.
        assertEquals(observers - 1, lifecycle.getObserverCount());
        // The Video log tag must have an "onResume" entry once setup has resumed the activity.
        assertTrue(ShadowLog.getLogsForTag("Video").stream().anyMatch(l -> l.msg.equals("onResume")));

        // Runs the same dialog checks for an activity and a fragment through their common
        // IBaseViewC interface.
        for (IBaseViewC page : new IBaseViewC[]{activity, feed}) {
            page.showLoading("one");
            MaterialDialog first = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(first.isShowing());
            page.showLoading("two");
            MaterialDialog second = (MaterialDialog) ShadowDialog.getLatestDialog();
            // The second showLoading reuses the same builder, closes the first dialog and shows
            // the new title.
            assertSame(first.getBuilder(), second.getBuilder());
            assertFalse(first.isShowing());
            assertEquals("two", second.getTitleView().getText().toString());
            page.showContent();
            assertFalse(second.isShowing());
        }
    }

    @Test
    public void rvActivityShowsStatePagesRetriesToastsAndDetaches() {
        controller = Robolectric.buildActivity(RvPage.class).setup();
        RvPage page = (RvPage) controller.get();
        View content = page.viewDataBinding.getRoot();
        assertSame(page, page.viewModel.getPageView());
        // The first state page is loading, named here by its ProgressBar.
        assertEquals("ProgressBar", shown(content));
        page.showEmpty();
        assertEquals("暂无数据", shown(content));
        page.showFailure("no network");
        assertEquals("加载失败，点击重试", shown(content));
        // Tapping the error page calls onRetryBtnClick once.
        visible(content).performClick();
        assertEquals(1, page.retries);
        page.showLoading();
        assertEquals("ProgressBar", shown(content));
        page.showContent();
        page.showFailure("no network");
        // Once content is showing, a failure keeps the content visible and shows the message as a
        // toast instead.
        assertEquals("content", shown(content));
        assertEquals("no network", ShadowToast.getTextOfLatestToast());

        controller.destroy();
        // Destroying the activity detaches the view model's UI.
        assertFalse(page.viewModel.isUiAttach());
    }

    private static View visible(View content) {
        // The content's parent is LoadSir's box.
        return LoadSirPagesTest.shown((ViewGroup) content.getParent());
    }

    /** What LoadSir's box shows: the content, or a state page by its first view. */
    private static String shown(View content) {
        View shown = visible(content);
        if (shown == content) {
            return "content";
        }
        View first = ((ViewGroup) shown).getChildAt(0);
        // A TextView gives its text; any other first view gives its class name, such as
        // "ProgressBar".
        return first instanceof TextView ? ((TextView) first).getText().toString() : first.getClass().getSimpleName();
    }
}
