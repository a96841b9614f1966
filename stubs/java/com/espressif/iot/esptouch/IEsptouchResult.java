/* Plain stand-in for the EspTouch Wi-Fi set-up of the joining device: one device's answer. */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    /** The device's MAC as 12 hex digits without separators. */
    String getBssid();

    InetAddress getInetAddress();
}
