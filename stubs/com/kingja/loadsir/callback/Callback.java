// Stand-in for LoadSir's Callback (com.kingja.loadsir, not served by a package registry): one state
// page of a LoadService, given by its layout id.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {

    /** Told when the user taps a state page, to load again. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** @return the layout id of this page */
    protected abstract int onCreateView();

    /** @return true if the page handles a tap itself, so the reload listener is not called */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Used by the LoadService. */
    public final int layoutId() {
        return onCreateView();
    }

    public final boolean handlesTap(View page) {
        return onReloadEvent(page.getContext(), page);
    }
}
