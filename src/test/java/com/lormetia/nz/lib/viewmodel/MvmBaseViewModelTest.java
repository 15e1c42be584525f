/*
 * Tests a view model built on MvmBaseViewModel under Robolectric. The nested Vm creates and
 * registers a Model in initModel, adds each loaded result to the attached page list, and records
 * its lifecycle callbacks in calls. The first test attaches a list as the page, feeds a result
 * through the model and drains the main looper, then detaches and checks that a result queued
 * before detaching never reaches the list. The second test observes an activity's lifecycle and
 * checks how the named callbacks interleave with onAny events.
 */
package com.lormetia.nz.lib.viewmodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import org.robolectric.RuntimeEnvironment;

import com.lormetia.nz.lib.model.BaseModel;
import com.lormetia.nz.lib.model.IModelListener;
import com.lormetia.nz.lib.mvvm.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MvmBaseViewModelTest {

    /**
     * Empty concrete BaseActivity so that Robolectric has an activity whose lifecycle the second
     * test can drive.
     */
    public static class Page extends BaseActivity { }

    /**
     * Loading and parsing are no-ops because the tests push results in directly with loadSuccess.
     */
    static class Model extends BaseModel<String> {
        @Override protected void load(Map<String, String> params, int reqType) { }
        @Override protected void parseJson(String json, int reqType) { }
    }

    /** Stands for the app's view models (VideoViewModel, MainViewModel). */
    static class Vm extends MvmBaseViewModel<List<String>, Model> implements IModelListener<String> {
        final List<String> calls = new ArrayList<>();

        Vm() {
            super(RuntimeEnvironment.getApplication());
        }
        @Override
        protected void initModel() {
            model = new Model();
            model.register(this);
        }
        /**
         * getPageView is null after detachUi (checked below), so a result delivered after
         * detaching would throw here instead of being dropped.
         */
        public void onLoadFinish(BaseModel m, String result, int type) { getPageView().add(result); }
        public void onLoadFail(BaseModel m, String error) { }
        /**
         * Records the event name, for example "ON_START", next to the plain strings of the named
         * callbacks, so one list shows the order in which both kinds are called.
         */
        public void onAny(LifecycleOwner owner, Lifecycle.Event event) { calls.add(event.name()); }
        public void onStart() { calls.add("start"); }
        public void onResume() { calls.add("resume"); }
        public void onPause() { calls.add("pause"); }
        public void onStop() { calls.add("stop"); }
        public void onDestroy() { calls.add("destroy"); }
    }

    @Test
    public void attachDeliversToThePageAndDetachCancelsTheModel() {
        Vm vm = new Vm();
        // The test calls initModel itself, so that model is set and registered before loadSuccess
        // is used.
        vm.initModel();
        List<String> page = new ArrayList<>();
        assertFalse(vm.isUiAttach());
        vm.attachUi(page);
        assertTrue(vm.isUiAttach());
        assertSame(page, vm.getPageView());
        vm.model.loadSuccess("one", 0);
        // Delivery is checked only after the main looper is drained, so a result posted to it has
        // run by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("one"), page);

        // "late" is queued before detachUi, so the drain below checks that detaching cancels a
        // delivery that is already pending.
        vm.model.loadSuccess("late", 0);
        vm.detachUi();
        assertFalse(vm.isUiAttach());
        assertNull(vm.getPageView());
        shadowOf(Looper.getMainLooper()).idle(); // the model was cancelled: no result, no crash
        assertEquals(List.of("one"), page);
    }

    @Test
    public void pageLifecycleReachesTheViewModel() {
        Vm vm = new Vm();
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class);
        controller.get().getLifecycle().addObserver(vm);
        // setup runs create, start and resume. Vm has no onCreate, so ON_CREATE appears alone, and
        // from start onward each named callback comes just before its matching onAny entry.
        controller.setup().pause().stop().destroy();
        assertEquals(List.of("ON_CREATE", "start", "ON_START", "resume", "ON_RESUME", "pause", "ON_PAUSE",
                "stop", "ON_STOP", "destroy", "ON_DESTROY"), vm.calls);
    }
}
