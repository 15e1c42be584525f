/*
 * Checks how BaseModel and BasePagingModel deliver results. Results produced on another thread
 * must reach listeners on the main looper, and only listeners of the matching kind are called. A
 * listener registered twice is called once, and unregistered listeners are skipped, as are
 * listeners whose weak reference was cleared. cancel drops deliveries that are still waiting, but
 * a later delivery gets through. Listener records each callback as a string and tags it if it
 * arrived off the main thread.
 */
package com.lormetia.nz.lib.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModelDeliveryTest {

    /** Stands for a caller's model, like the app's VideoModel. */
    static class Model extends BaseModel<String> {
        /**
         * Empty hooks: the tests call the delivery methods directly.
         */
        @Override protected void load(Map<String, String> params, int reqType) { }
        @Override protected void parseJson(String json, int reqType) { }
    }

    static class PagingModel extends BasePagingModel<String> {
        @Override protected void load(Map<String, String> params, int reqType) { }
        @Override protected void notifyCacheData(String data, int reqType) { }
    }

    /**
     * Implements both listener kinds. Its strings differ by kind, as "result/type" or
     * "result/hasNext/isRefresh", so each test shows which callback ran.
     */
    static class Listener implements IModelListener<String>, IPagingModelListener<String> {
        final List<String> got = new ArrayList<>();

        public void onLoadFinish(BaseModel model, String result, int type) { add(result + "/" + type); }
        public void onLoadFail(BaseModel model, String error) { add("fail " + error); }
        public void onLoadFinish(BasePagingModel m, String result, boolean hasNext, boolean isRefresh) {
            add(result + "/" + hasNext + "/" + isRefresh);
        }
        public void onLoadFail(BasePagingModel m, String error, boolean isRefresh) {
            add("fail " + error + "/" + isRefresh);
        }

        private void add(String s) {
            // A callback that arrives off the main thread gets a suffix, which makes the list
            // comparison fail.
            got.add(Looper.myLooper() == Looper.getMainLooper() ? s : s + " off the UI thread");
        }
    }

    @Test
    public void resultsReachLivingListenersOnTheUiThread() throws Exception {
        Model model = new Model();
        Listener a = new Listener(), collected = new Listener(), gone = new Listener();
        model.register(a);
        // a is registered twice but must get each result only once.
        model.register(a);
        model.register(collected);
        model.register(gone);
        model.unRegister(gone);
        IPagingModelListener<String> paging = new IPagingModelListener<String>() {
            public void onLoadFinish(BasePagingModel m, String r, boolean h, boolean i) { fail(); }
            public void onLoadFail(BasePagingModel m, String e, boolean i) { fail(); }
        };
        model.register(paging); // another kind of listener, passed over
        // Clears the weak reference held in the model's deque, the same state the garbage
        // collector would leave.
        for (WeakReference<IBaseModelListener> ref : model.mWeakReferenceDeque) {
            if (ref.get() == collected) {
                ref.clear(); // as if the garbage collector took it
            }
        }
        // Results are produced on a worker thread.
        Thread worker = new Thread(() -> {
            model.loadSuccess("data", IReqType.MORE_PAGE);
            model.loadFail("500");
        });
        worker.start();
        worker.join(5000);
        // Nothing arrives until the main looper runs, so delivery is posted to it.
        assertTrue(a.got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // MORE_PAGE shows up as type 2 and the failure as "fail 500", both delivered on the main
        // thread.
        assertEquals(List.of("data/2", "fail 500"), a.got);
        assertTrue(gone.got.isEmpty() && collected.got.isEmpty());

        model.notifyCacheData("cached", IReqType.REFRESH);
        model.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // cancel came before the looper ran, so the pending cached result was dropped.
        assertEquals(2, a.got.size());
        model.notifyCacheData("cached", IReqType.REFRESH);
        shadowOf(Looper.getMainLooper()).idle();
        // A delivery after cancel still arrives. The "/0" is REFRESH's type value.
        assertEquals("cached/0", a.got.get(2));
    }

    @Test
    public void pagingModelTellsPageStateToPagingListenersOnly() {
        PagingModel model = new PagingModel();
        Listener paging = new Listener();
        // A plain listener on a paging model must never be called.
        IModelListener<String> plain = new IModelListener<String>() {
            public void onLoadFinish(BaseModel m, String r, int t) { fail(); }
            public void onLoadFail(BaseModel m, String e) { fail(); }
        };
        model.register(paging);
        model.register(plain);
        model.loadSuccess("p2", true, false);
        model.loadFail("timeout", false); // a failed load-more is not a refresh
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("p2/true/false", "fail timeout/false"), paging.got);
    }
}
