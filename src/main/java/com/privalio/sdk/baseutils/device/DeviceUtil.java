/*
 * Static helper that turns the SIM operator code from TelephonyManager into one of three carrier
 * names, or an empty string for any other code.
 */
package com.privalio.sdk.baseutils.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

public class DeviceUtil implements NotProguard {

    /**
     * 获取SIM卡运营商：中国移动，中国联通，中国电信；from the SIM's MCC+MNC, "" when unknown or absent.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // For example, "46001" falls into the second group and gives 中国联通. The null check is
        // needed because a switch on a null String throws NullPointerException.
        String code = tm.getSimOperator();
        if (code == null) {
            return "";
        }
        switch (code) {
            case "46000":
            case "46002":
            case "46007":
                return "中国移动";
            case "46001":
            case "46006":
                return "中国联通";
            case "46003":
            case "46011":
                return "中国电信";
            default:
                return "";
        }
    }
}
