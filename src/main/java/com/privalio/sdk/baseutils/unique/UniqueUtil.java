/*
 * Produces a device identifier and caches it in the static strImei and in a file on the SD card.
 * getIMEI returns the cached value when set. Otherwise, with storage permission, it reads the
 * file; failing that, it derives an id: the telephony IMEI when phone-state permission is granted,
 * then Android ID, MAC address, hardware serial and a generated UUID in that order. readPhoneState
 * writes the result back to the file when storage write permission is granted, so later runs reuse
 * the same value.
 */
package com.privalio.sdk.baseutils.unique;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.privalio.sdk.baseutils.file.FileUtils;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.md5.MD5Util;
import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.baseutils.permission.PermissionUtil;
import com.privalio.sdk.baseutils.sdcard.SDCardUtils;

/**
 * 设备唯一编号工具类
 */
public class UniqueUtil implements NotProguard {

    public static final String UUID_FILE = ".xsl.xx";
    /**
     * Process-wide cache shared by every method here. Empty means not yet resolved, and each
     * fallback step tests for emptiness to decide whether to continue.
     */
    public static String strImei = "";

    /**
     * 先尝试读取本地文件查看是否包含IMEI号
     * 如果没有，才获取IMEI号，获取再保存到本地文件
     *
     * @return 失败返回"" 成功返回IMEI号
     */
    public static String getIMEI(Context context) {
        String path = SDCardUtils.getSDCardPath() + UUID_FILE;

        if (!TextUtils.isEmpty(strImei)) {
            return strImei;
        }

        if (PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A null read leaves strImei empty, which sends control to readPhoneState below.
            if (FileUtils.readFile(path, "UTF-8") != null) {
                strImei = FileUtils.readFile(path, "UTF-8").toString();
            }

            if (TextUtils.isEmpty(strImei)) {
                readPhoneState(context, path);
            }
        } else {
            readPhoneState(context, path);
        }


        return strImei;
    }

    /**
     * Lowercase MD5 of getIMEI, so it follows the same caching and fallback order.
     */
    public static String getMD5IMEI(Context context) {
        return MD5Util.MD5LowerCase(getIMEI(context));
    }

    /**
     * 获取MAC
     */
    public static String getMac(Context mContext) {
        String macAddress = "";
        if (mContext == null) {
            return macAddress;
        }
        // The strategy depends on API level: below 23 it uses the system-interface lookup, at 23
        // only the wlan read, and at 24 and above it tries four sources in turn and returns the
        // first non-empty one. Any exception is printed and whatever macAddress last held is
        // returned.
        try {
            if (Build.VERSION.SDK_INT < 23) {//Android 6.0 以下
                macAddress = UniqueBasicUtil.getMacBySystemInterface(mContext);
                if (!TextUtils.isEmpty(macAddress)) {
                    Logs.w("mac using MacBySystemInterface");
                    return macAddress;
                }
            } else if (Build.VERSION.SDK_INT < 24) {// Android 6 M
                macAddress = UniqueBasicUtil.getMac0();
                if (!TextUtils.isEmpty(macAddress)) {
                    Logs.w("mac using wlan");
                    return macAddress;
                }
            } else {//android 7.0 N 及以上

                macAddress = UniqueBasicUtil.getMachineHardwareAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    Logs.w("mac using hardaddr");
                    return macAddress;
                }
                macAddress = UniqueBasicUtil.getLocalMacAddressFromBusybox();
                if (!TextUtils.isEmpty(macAddress)) {
                    Logs.w("mac using busybox");
                    return macAddress;
                }
                macAddress = UniqueBasicUtil.getMacAddress();
                // The value 02:00:00:00:00:00 is treated like an empty result, so the next source
                // is tried.
                if (!TextUtils.isEmpty(macAddress) && !("02:00:00:00:00:00".equals(macAddress))) {
                    Logs.w("mac using macaddr");
                    return macAddress;
                }
                macAddress = UniqueBasicUtil.getMacBySystemInterface(mContext);
                if (!TextUtils.isEmpty(macAddress)) {
                    Logs.w("mac using sysinter");
                    return macAddress;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;

    }

    /**
     * 获取其他唯一标识符
     * 1：AndroidId
     * 2：MAC地址
     * 3：硬件序列号
     * 4：UUID
     */
    public static void getOtherDeviceId(Context context) {
        //1 AndroidId
        strImei = UniqueBasicUtil.getAndroidId(context);
        // Each later source runs only while strImei is still empty, and the serial read needs API
        // 26. A failing MAC or serial read is printed and skipped, so the UUID step still runs.
        if (TextUtils.isEmpty(strImei)) {
            strImei = UniqueBasicUtil.getAndroidId(context);
            try {
                //2 MAC地址
                if (TextUtils.isEmpty(strImei))
                    strImei = getMac(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                //3 硬件序列号
                if (TextUtils.isEmpty(strImei) && Build.VERSION.SDK_INT >= 26) {
                    strImei = android.os.Build.getSerial();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //4 UUID
            if (TextUtils.isEmpty(strImei)) {
                strImei = UniqueBasicUtil.getUUID();
            }
        }
    }


    /**
     * Both branches then write strImei to the file, so whichever source produced the id is
     * persisted for the next getIMEI call.
     */
    public static void readPhoneState(Context context, String path) {
        if (PermissionUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {

            strImei = UniqueBasicUtil.getBasicImei(context);
            if (TextUtils.isEmpty(strImei)) {

                getOtherDeviceId(context);
            }

            writeLocalIm(context, path);
        } else {
            getOtherDeviceId(context);

            writeLocalIm(context, path);
        }
    }

    public static void writeLocalIm(Context context, String path) {
        if (PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FileUtils.writeFile(path, strImei);
        }
    }

}
