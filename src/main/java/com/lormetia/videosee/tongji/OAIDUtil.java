/*
 * Chooses the device id sent to the server: the stored OAID when AppApplication reports OAID
 * support, otherwise the IMEI from UniqueUtil.
 */
package com.lormetia.videosee.tongji;

import android.content.Context;

import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.unique.UniqueUtil;
import com.lormetia.videosee.AppApplication;

/**
 * 统计工具
 */

public class OAIDUtil {

    /**
     * 获取设备id，不支持oaid时使用IMEI
     * @param context
     * @return 设备id
     */
    public static String getOaid(Context context) {
        String oaid = "";
        // The flag is set by MiitHelper, so the IMEI is used until it reports support.
        if (AppApplication.isSupportOaid()) {
            oaid = AppApplication.getOaid();
        } else {
            oaid = UniqueUtil.getIMEI(context);
        }
        Logs.i("oaid= " + oaid);
        return oaid;
    }
}
