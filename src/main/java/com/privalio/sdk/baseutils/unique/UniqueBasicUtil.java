package com.privalio.sdk.baseutils.unique;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The single sources UniqueUtil tries in turn. Each gives "" (or null) when the device won't
 * tell, and never throws.
 */
public class UniqueBasicUtil implements NotProguard {

    /**
     * This is the address file of the wlan0 interface. Devices whose Wi-Fi interface has another
     * name give "".
     */
    private static final String WLAN_ADDRESS = "/sys/class/net/wlan0/address";

    /** MAC from WifiManager (real before Android 6, "02:00:00:00:00:00" after). */
    public static String getMacBySystemInterface(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception, such as a missing service or connection info, ends as "".
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** MAC read from the wlan0 address file. */
    public static String getMac0() {
        try (BufferedReader reader = new BufferedReader(new FileReader(WLAN_ADDRESS))) {
            String line = reader.readLine();
            // Only the first line is read.
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** MAC of the wlan0 network interface. */
    public static String getMachineHardwareAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips every interface except wlan0, and any interface that reports no hardware
                // address.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits joined by colons, so {0x02, 0xAB}
                    // gives "02:ab". Negative bytes print as their unsigned value, so -1 gives
                    // "ff".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when wlan0 is absent or the lookup threw.
        return "";
    }

    /** MAC after "HWaddr" in busybox's ifconfig output. */
    public static String getLocalMacAddressFromBusybox() {
        // exec gives "" when busybox is missing, so indexOf finds nothing and the answer is "".
        String out = exec("busybox ifconfig");
        int i = out.indexOf("HWaddr");
        if (i < 0) {
            return "";
        }
        String rest = out.substring(i + "HWaddr".length()).trim();
        // Takes the first whitespace-separated token after the marker.
        return rest.split("\\s+")[0];
    }

    /** MAC of wlan0 as the shell's cat shows it. */
    public static String getMacAddress() {
        // exec splits the command on spaces, which works because the path holds none.
        return exec("cat " + WLAN_ADDRESS).trim();
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUUID() {
        // This is a new random value on every call, not a stable id.
        return UUID.randomUUID().toString();
    }

    /** The phone's IMEI (needs READ_PHONE_STATE; refused to apps from Android 10 on). */
    public static String getBasicImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any SecurityException, including the refusal from Android 10 on, ends as "".
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /** Output of a shell command, "" when it can't run. */
    private static String exec(String command) {
        StringBuilder sb = new StringBuilder();
        try {
            // Runtime.exec splits the string on whitespace and uses no shell, so pipes and quotes
            // are not interpreted.
            Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    // Each line keeps a trailing newline, which is why callers trim.
                    sb.append(line).append('\n');
                }
            }
        } catch (Exception e) {
            // Output read before a failure is dropped.
            return "";
        }
        return sb.toString();
    }
}
