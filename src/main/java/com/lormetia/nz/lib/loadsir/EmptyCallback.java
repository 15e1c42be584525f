/*
 * LoadSir callback whose view is inflated from base_layout_empty; MvvmRvBaseActivity.showEmpty
 * displays it.
 */
package com.lormetia.nz.lib.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.lormetia.nz.lib.base.R;

public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_empty;
    }

}
