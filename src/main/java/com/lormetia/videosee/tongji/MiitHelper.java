/*
 * Starts the device identifier SDK through MdidSdkHelper and records in AppApplication whether
 * OAID is supported. getDeviceIds treats five listed init result codes as "not supported".
 * Otherwise the SDK later calls OnSupport, which forwards the OAID to the listener and stores the
 * support flag.
 */
package com.lormetia.videosee.tongji;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lormetia.videosee.AppApplication;

public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater listener) {
        this._listener = listener;
    }

    /**
     * Each of the five listed codes records the flag as false together with that code; any other
     * value leaves the flag to OnSupport.
     */
    public void getDeviceIds(Context cxt) {
        int nres = CallFromReflect(cxt);
        if (nres == 1008612) {
            AppApplication.setIsSupportOaid(false, nres);
        } else if (nres == 1008613) {
            AppApplication.setIsSupportOaid(false, nres);
        } else if (nres == 1008611) {
            AppApplication.setIsSupportOaid(false, nres);
        } else if (nres == 1008614) {
            AppApplication.setIsSupportOaid(false, nres);
        } else if (nres == 1008615) {
            AppApplication.setIsSupportOaid(false, nres);
        }

        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }


    // 反射调用
    private int CallFromReflect(Context cxt) {
        // Passes this object as the listener, so the SDK answers through OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    // 直接调用
    private int DirectCall(Context cxt) {
        IIdentifierListener _IdListener = this;
        MdidSdk mdid = new MdidSdk();
        int nres = mdid.InitSdk(cxt, _IdListener);
        return nres;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns early, so neither the listener nor the support flag is updated.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        boolean ret1 = oaid.isEmpty();
        boolean ret2 = vaid.isEmpty();
        boolean ret3 = aaid.isEmpty();

        // The listener gets the OAID whether isSupport is true or false.
        if (_listener != null)
            _listener.OnIdsAvalid(oaid);
        AppApplication.setIsSupportOaid(isSupport);
    }


    /**
     * Implemented by the caller that needs the OAID once the SDK delivers it.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
