/*
 * Application subclass that runs SHXInit, turns logging on and asks for device ids.
 * attachBaseContext, which Android runs before onCreate, initializes JLibrary first. onCreate then
 * hands MiitHelper a callback that stores the result in the static oaid. Static getters and
 * setters expose the id, the support flag and the error code to any caller.
 */
package com.lormetia.videosee;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.privalio.sdk.baseutils.log.Logs;
import com.lormetia.nz.lib.SHXInit;
import com.lormetia.nz.lib.base.BaseApplication;
import com.lormetia.videosee.tongji.MiitHelper;

public class AppApplication extends BaseApplication {

    /**
     * Starts true and changes only through the two setters.
     */
    private static boolean isSupportOaid = true;

    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater(){

        @Override
        public void OnIdsAvalid(String ids) {

            Logs.e("++++++ids: "+ids);
            // oaid stays null until this callback runs, so getOaid returns null before then.
            oaid = ids;
        }
    };
    private static String oaid;

    public static String getOaid() {
        return oaid;
    }
    private static int errorCode;

    /**
     * errorCode starts at 0, so this returns "0" until the two-argument setter runs.
     */
    public static String getErrorCode(){
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        AppApplication.isSupportOaid = isSupportOaid;
    }
    public static void setIsSupportOaid(boolean isSupportOaid,int error) {
        AppApplication.isSupportOaid = isSupportOaid;
        errorCode = error;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SHXInit.getInstance().onInit(this);
        Logs.setIsShow(true);
        Logs.setLogTag("ll");

        // A failure while asking for ids is printed and swallowed, so startup goes on.
        try {
            MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
            miitHelper.getDeviceIds(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        try {
            JLibrary.InitEntry(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
