package com.lormetia.nz.lib.loadsir;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.lormetia.nz.lib.base.R;

/**
 * LoadSir state page shown while a request is running; a tap on it does not retry.
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // Returning true consumes the tap, so LoadSir does not start a reload.
        return true;
    }

}
