// Stand-in for LoadSir (com.kingja.loadsir, not served by a package registry): the app-wide set of
// state pages, built once, and register(), which wraps a view in a LoadService.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class LoadSir {

    private static volatile LoadSir sDefault = new LoadSir(new Builder());

    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
        defaultCallback = builder.defaultCallback;
    }

    public static LoadSir getDefault() {
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Puts a container in the view's place that shows the view or one of the pages, starting on
     * the default page.
     */
    public LoadService register(View view, Callback.OnReloadListener listener) {
        return new LoadService(view, callbacks, defaultCallback, listener);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            defaultCallback = callback;
            return this;
        }

        /** Makes this set the one getDefault() gives. */
        public void commit() {
            // Replaces the default, unlike LoadSir, whose existing default takes this set, so an
            // instance got earlier sees it too.
            sDefault = new LoadSir(this);
        }
    }
}
