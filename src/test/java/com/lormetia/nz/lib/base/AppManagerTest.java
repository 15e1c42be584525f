/*
 * Robolectric test, running under BaseApplication, that takes a bare BaseActivity subclass through
 * its lifecycle. It checks that AppManager's activity stack has the activity on top after setup
 * and no longer contains it after destroy.
 */
package com.lormetia.nz.lib.base;

import static org.junit.Assert.*;

import com.lormetia.nz.lib.mvvm.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppManagerTest {

    /**
     * Empty subclass so Robolectric can build a concrete activity carrying BaseActivity's
     * behavior.
     */
    public static class Page extends BaseActivity {
    }

    @Test
    public void activityStackFollowsTheActivities() {
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class).setup();
        Page page = controller.get();
        assertSame(page, AppManager.getInstance().activityStack.peek());
        controller.pause().stop().destroy();
        assertFalse(AppManager.getInstance().activityStack.contains(page));
    }
}
