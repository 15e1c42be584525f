/*
 * Answers connectivity questions from the system connectivity, Wi-Fi and telephony services:
 * whether a network is active, its type, Wi-Fi bars, the SIM operator from the IMSI prefix, and
 * the cellular signal level. isWifi, isMobile and isNonWifi all derive from getNetworkType. The
 * two listen methods each register a PhoneStateListener that converts every SignalStrength update
 * to dBm according to the current network type. The listener maps that value to a level from 0 to
 * 5 and stores it in the shared static currDbmLv. Only listenSignalChanged also forwards the level
 * to an IPhoneStateListener.
 */
package com.privalio.sdk.baseutils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.privalio.sdk.baseutils.device.DeviceUtil;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

public class NetworkUtil implements NotProguard {

    /**
     * 判断是否有网络连接(已连接或正在连接)
     */
    public static boolean isNetworkConnected(Context context) {
        // Stays false when there is no active network or when fetching the service throws.
        boolean result = false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (null != mNetworkInfo) {
                result = mNetworkInfo.isConnectedOrConnecting();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return result;
    }

    /**
     * 网络类型 --- TYPE_MOBILE:移动网络  TYPE_WIFI:WIFI
     * 获取当前网络类型。
     *
     * @param con Context上下文环境
     * @return 0:移动网络，1:WIFI，-1:未连接任何网络
     */
    public static int getNetworkType(Context con) {
        // Stays -1 when no network is active or on failure; otherwise the raw ConnectivityManager
        // type is returned, so values such as TYPE_ETHERNET pass through unchanged.
        int netType = -1;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }
            netType = networkInfo.getType();
        } catch (Exception ee) {
            ee.printStackTrace();
            return -1;
        }
        return netType;
    }

    /**
     * 是否是 Wifi
     */
    public static boolean isWifi(Context con) {
        boolean re = false;
        try {
            // getNetworkType already catches its own failures and returns -1, so this yields false
            // with no network.
            re = NetworkUtil.getNetworkType(con) == ConnectivityManager.TYPE_WIFI;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return re;
    }

    /**
     * 是否为  手机网络
     */
    public static boolean isMobile(Context con) {
        boolean re = false;
        try {
            // Any type other than TYPE_MOBILE, including -1 for no network, gives false.
            re = NetworkUtil.getNetworkType(con) == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return re;
    }

    /**
     * 当前 是否是  非Wifi网络(不管有没有网络)
     */
    public static boolean isNonWifi(Context con) {
        boolean re = false;
        try {
            // Also true with no network at all, because getNetworkType returns -1, which differs
            // from TYPE_WIFI.
            re = NetworkUtil.getNetworkType(con) != ConnectivityManager.TYPE_WIFI;
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return re;
    }


    /**
     * 获取无线WiFi信号强度
     */
    public static int getWifiStrength(Context c) {
        int signalStrength = 0;
        try {
            WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 5 levels returns 0 to 4, so Wi-Fi bars top out at 4 while
            // the cellular levels below reach 5; 0 also comes back on failure.
            int bar = 5;
            signalStrength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), bar);

        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return signalStrength;
    }


    /**
     * 获取当前的运营商，移动，联通，电信
     */
    public static String getOperator(Context c) {
        String reVal;
        String ProvidersName = "";
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = tm.getSubscriberId();
        Logs.i("运营商代码" + IMSI);
        // The operator is chosen by the first five digits of the IMSI. A present IMSI with an
        // unlisted prefix returns the empty string, while a null IMSI returns the fixed no-SIM
        // message.
        if (IMSI != null) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                ProvidersName = "中国移动";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                ProvidersName = "中国联通";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46011")) {
                ProvidersName = "中国电信";
            }
            reVal = ProvidersName;
        } else {
            reVal = "没有获取到sim卡信息";
        }

        return reVal;
    }


    /**
     * Holds the last level, 0 to 5, written by whichever listener fired most recently; it is 0
     * until the first callback.
     */
    public static int currDbmLv=0;

    /** The listener that each method registered last; its next call replaces it. */
    private static PhoneStateListener signalListener, strengthsListener;

    /**
     * 监听当前 手机 信号强度变化
     */

    public static void listenSignalChanged(final Context context, final IPhoneStateListener listener) {

        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The listener stays registered until the next call; the callback may fire repeatedly and
        // runs asynchronously.
        if (signalListener != null) {
            // Unregisters the previous listener first, so repeated calls keep only one registered
            // instead of adding another each time.
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
        // The assignment inside the call records the new listener so the next call can unregister
        // it.
        telephonyManager.listen(signalListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signal) {
                super.onSignalStrengthsChanged(signal);

                String information = signal.toString();

                // The LTE branch takes the tenth space-separated token of
                // SignalStrength.toString() as dBm. If that token is missing or not a number,
                // signalStrength stays 0, which the mapping below turns into level 5.
                String[] informationArray = information.split(" ");

                int signalStrength = 0;
                if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    try {
                        signalStrength = Integer.parseInt(informationArray[9]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {

                    // Picks the reading by the operator name from DeviceUtil; the first name and
                    // any unmatched result set 0, which also maps to level 5.
                    String operatorName = DeviceUtil.getOperator(context);

                    if (operatorName.equals("中国移动")) {
                        signalStrength = 0;
                    } else if (operatorName.equals("中国联通")) {
                        signalStrength = signal.getCdmaDbm();
                    } else if (operatorName.equals("中国电信")) {
                        signalStrength = signal.getEvdoDbm();
                    } else {
                        signalStrength = 0;
                    }
                } else {
                    // Converts the GSM ASU value (0..31) to dBm. For example, ASU 20 gives
                    // 20*2-113 = -73 dBm; the unknown value 99 falls to level 0.
                    signalStrength = signal.getGsmSignalStrength() == 99 ? Integer.MIN_VALUE : signal.getGsmSignalStrength() * 2 - 113;// standard formula
                }


                //   1-2条表示一般，2-3条表示良好，3-4条表示很好，4-5条则是非常好的信号强度。

                if (signalStrength > -85) {
                   // Bands are in dBm with the upper bound included: above -85 gives 5, -85..-94
                   // gives 4, -95..-104 gives 3, -105..-114 gives 2, and -115..-139 gives 1.
                   // Anything lower, such as Integer.MIN_VALUE, gives 0; for example, -85 gives 4
                   // and -120 gives 1.
                   currDbmLv = 5;
                } else if (signalStrength <= -85 && signalStrength > -95) {
                    currDbmLv = 4;
                } else if (signalStrength <= -95 && signalStrength > -105) {
                    currDbmLv = 3;
                } else if (signalStrength <= -105 && signalStrength > -115) {
                    currDbmLv = 2;
                } else if (signalStrength <= -115 && signalStrength > -140) {
                   currDbmLv = 1;
                } else {
                    currDbmLv = 0;
                }

                // Called on every signal update, even when the level is unchanged.
                listener.onSignalChanged(currDbmLv);
            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }



    /**
     * 监听当前 手机 信号强度变化
     */

    public static int listenStrengthsChanged(final Context context) {

        // Uses the same conversion as listenSignalChanged, but the listener only updates currDbmLv
        // and calls no callback.
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (strengthsListener != null) {
            // Replaces the previous strengthsListener. It is tracked separately from
            // signalListener, so both kinds can be registered at once, each writing currDbmLv.
            telephonyManager.listen(strengthsListener, PhoneStateListener.LISTEN_NONE);
        }
        telephonyManager.listen(strengthsListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signal) {
                super.onSignalStrengthsChanged(signal);

                String information = signal.toString();

                String[] informationArray = information.split(" ");

                int signalStrength = 0;
                if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    try {
                        signalStrength = Integer.parseInt(informationArray[9]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                        || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {

                    // This class's getOperator returns the empty string for an unknown prefix and
                    // a fixed message for a missing IMSI; both fall to the else branch and give 0.
                    String operatorName = getOperator(context);

                    if (operatorName.equals("中国移动")) {
                        signalStrength = 0;
                    } else if (operatorName.equals("中国联通")) {
                        signalStrength = signal.getCdmaDbm();
                    } else if (operatorName.equals("中国电信")) {
                        signalStrength = signal.getEvdoDbm();
                    } else {
                        signalStrength = 0;
                    }
                } else {
                    // As in listenSignalChanged, ASU 99 becomes Integer.MIN_VALUE and so level 0,
                    // while ASU 10 gives 10*2-113 = -93 dBm, which is level 4.
                    signalStrength = signal.getGsmSignalStrength() == 99 ? Integer.MIN_VALUE : signal.getGsmSignalStrength() * 2 - 113;// standard formula
                }


                //   1-2条表示一般，2-3条表示良好，3-4条表示很好，4-5条则是非常好的信号强度。

                if (signalStrength > -85) {
                    currDbmLv = 5;
                } else if (signalStrength <= -85 && signalStrength > -95) {
                    currDbmLv = 4;
                } else if (signalStrength <= -95 && signalStrength > -105) {
                    currDbmLv = 3;
                } else if (signalStrength <= -105 && signalStrength > -115) {
                    currDbmLv = 2;
                } else if (signalStrength <= -115 && signalStrength > -140) {
                    currDbmLv = 1;
                } else {
                    currDbmLv = 0;
                }

            }
        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // 监听为异步回调，这里返回的是上一次记录的信号等级
        return  currDbmLv;
    }
}
