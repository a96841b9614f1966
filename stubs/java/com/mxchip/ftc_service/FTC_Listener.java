/* Plain stand-in for the MXChip FTC Wi-Fi set-up of the joining device: what the set-up reports. */
package com.mxchip.ftc_service;

import java.net.Socket;

public interface FTC_Listener {
    /** socket: the device's connection, none in this stand-in; result: the device's answer, null on failure. */
    void onFTCfinished(Socket socket, String result);

    void isSmallMTU(int mtu);
}
