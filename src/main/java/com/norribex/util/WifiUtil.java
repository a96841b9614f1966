/*
 * Reads the phone's current Wi-Fi connection through a WifiManager fetched once in the
 * constructor. It returns the network name without quotes and the access point's BSSID, or null
 * when nothing can be read.
 */
package com.norribex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 读取手机当前连接的 Wi-Fi(配网时要发给设备的 SSID 和路由器的 BSSID)
 */
public class WifiUtil {
    private WifiManager mWifiManager;

    public WifiUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo connectedInfo() {
        return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
    }

    /**
     * 当前 Wi-Fi 的名字(去掉系统加的引号)，未连接或读不到时为 null
     */
    public String getWifiConnectedSsid() {
        WifiInfo info = connectedInfo();
        // The platform's "<unknown ssid>" placeholder is treated like no connection and gives
        // null.
        if (info == null || info.getSSID() == null || info.getSSID().equals("<unknown ssid>")) {
            return null;
        }
        String ssid = info.getSSID();
        // Strips one pair of surrounding quotes, so "\"HomeNet\"" becomes HomeNet; the length
        // check leaves a lone quote character as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 当前连接的路由器的 MAC，未连接时为 null
     */
    public String getWifiConnectedBssid() {
        WifiInfo info = connectedInfo();
        return info == null ? null : info.getBSSID();
    }
}
