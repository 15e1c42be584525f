/*
 * Drives the shadow connectivity, Wi-Fi and telephony managers and checks what NetworkUtil and
 * DeviceUtil report. The checks cover connection state, network type, Wi-Fi level, the operator
 * string and cellular signal levels. For the signal levels, a listener is registered and
 * SignalStrength updates are pushed to it through signal.
 */
package com.privalio.sdk.baseutils.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.TelephonyManager;

import com.privalio.sdk.baseutils.device.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void connectionWifiOperatorAndSignalLevel() {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // An active, connected Wi-Fi network makes all three checks true.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtil.isNetworkConnected(app) && NetworkUtil.isWifi(app) && !NetworkUtil.isNonWifi(app));
        // With no active network the type is -1, and the app counts as not on Wi-Fi.
        cm.setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isNetworkConnected(app));
        assertEquals(-1, NetworkUtil.getNetworkType(app));
        assertTrue(NetworkUtil.isNonWifi(app));

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-55);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // An RSSI of -55 is reported as level 4.
        assertEquals(4, NetworkUtil.getWifiStrength(app));

        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setSubscriberId("460011234567890");
        // The operator text follows from the subscriber id. An id that is not recognised gives an
        // empty string, and a null id gives the no-SIM message.
        assertEquals("中国联通", NetworkUtil.getOperator(app));
        phone.setSubscriberId("310260000000000");
        assertEquals("", NetworkUtil.getOperator(app));
        phone.setSubscriberId(null);
        assertEquals("没有获取到sim卡信息", NetworkUtil.getOperator(app));
        phone.setSimOperator("46003");
        // DeviceUtil works from the SIM operator code and not from the subscriber id.
        assertEquals("中国电信", DeviceUtil.getOperator(app));

        final int[] level = {-1}, replaced = {-1};
        NetworkUtil.listenSignalChanged(app, l -> replaced[0] = l);
        // The second registration replaces the first: only level changes from here on, and
        // replaced stays -1.
        NetworkUtil.listenSignalChanged(app, l -> level[0] = l);
        // GSM: ASU 6 -> 6 * 2 - 113 = -101 dBm
        signal(phone, CellSignalStrengthGsmBuilder.newBuilder().setRssi(-101).build());
        assertEquals(3, level[0]);
        assertEquals(-1, replaced[0]);
        signal(phone, CellSignalStrengthGsmBuilder.newBuilder().build()); // unknown: ASU 99
        assertEquals(0, level[0]);
        // UMTS on 中国联通: the CDMA dBm
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        phone.setSimOperator("46001");
        signal(phone, new CellSignalStrengthCdma(-112, -1, -120, -1, 1));
        // This UMTS case uses the CDMA dBm of -112, which gives level 2.
        assertEquals(2, level[0]);
    }

    /**
     * Wraps one cell reading in a SignalStrength and sets it on the shadow, which passes it to the
     * registered listener.
     */
    private static void signal(ShadowTelephonyManager phone, CellSignalStrength cell) {
        phone.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(cell)).build());
    }
}
