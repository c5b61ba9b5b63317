// Stand-in for the tunnel plugin's MacAddressUtils (com.lorvomex.macnets): reads this device's
// MAC address from the platform (network interfaces, then the Wi-Fi service); "" if none.
package com.lorvomex.macnets;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (hw == null || hw.length != 6 || ni.isLoopback()) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : hw) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
            // fall back to the Wi-Fi service
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) return info.getMacAddress();
        } catch (SecurityException ignored) {
            // no permission to read Wi-Fi state
        }
        return "";
    }
}
