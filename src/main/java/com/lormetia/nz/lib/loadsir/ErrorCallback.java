/*
 * LoadSir callback inflating base_layout_error; MvvmRvBaseActivity.showFailure shows it until
 * content has appeared once.
 */
package com.lormetia.nz.lib.loadsir;

import com.kingja.loadsir.callback.Callback;
import com.lormetia.nz.lib.base.R;

public class ErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.base_layout_error;
    }

}
