/*
 * LoadSir callback whose onCreateView returns base_layout_timeout as the layout to inflate.
 */
package com.lormetia.nz.lib.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.lormetia.nz.lib.base.R;

public class TimeoutCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_timeout;
    }

}
