/* Plain stand-in for the MXChip FTC Wi-Fi set-up: there is no radio or device here, so transmitSettings
 * plays the device that received the settings and joined the network: on a background thread it tells
 * the backend, as that device, the key it was given, by a form POST of key (exactly as received), ssid
 * and mac to http://api.vendor.example:9292/device_stub/joined. The device's MAC comes from the System
 * property "ftc.device_mac", default "AC:CF:23:00:00:08". The reply body is the listener's result. */
package com.mxchip.ftc_service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class FTC_Service {
    private static final String JOINED_URL = "http://api.vendor.example:9292/device_stub/joined";
    private static final FTC_Service INSTANCE = new FTC_Service();
    private volatile boolean stopped;

    public static FTC_Service getInstence() {
        return INSTANCE;
    }

    public void transmitSettings(final String ssid, String password, final String key, final FTC_Listener listener) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    String mac = System.getProperty("ftc.device_mac", "AC:CF:23:00:00:08");
                    result = post("key=" + URLEncoder.encode(key, "UTF-8") + "&ssid=" + URLEncoder.encode(ssid, "UTF-8")
                            + "&mac=" + URLEncoder.encode(mac, "UTF-8"));
                } catch (Exception e) {
                    result = null;
                }
                if (!stopped && listener != null) {
                    listener.onFTCfinished(null, result);
                }
            }
        }, "ftc-device").start();
    }

    public void stopTransmitting() {
        stopped = true;
    }

    private static String post(String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(JOINED_URL).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
