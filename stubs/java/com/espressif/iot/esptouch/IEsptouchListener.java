/* Plain stand-in for the EspTouch Wi-Fi set-up: told of each device that joined. */
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
