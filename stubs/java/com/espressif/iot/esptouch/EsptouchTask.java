/* Plain stand-in for the EspTouch Wi-Fi set-up: there is no radio or device here, so the task reports
 * that the one device being set up joined. Its BSSID (the MAC as 12 hex digits) comes from the System
 * property "esptouch.bssid", default "ACCF23000006" (the seeded device AC:CF:23:00:00:06); its address
 * is this machine's loopback address. */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask {
    private IEsptouchListener listener;
    private volatile boolean cancelled;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
    }

    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the caller's thread; the listener hears of the device before the list is returned. The
     * device answers after half a second, so a caller that starts again at once does not spin.
     */
    public List<IEsptouchResult> executeForResult() {
        List<IEsptouchResult> results = new ArrayList<>();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            cancelled = true;
        }
        if (cancelled) {
            return results;
        }
        final String bssid = System.getProperty("esptouch.bssid", "ACCF23000006");
        IEsptouchResult result = new IEsptouchResult() {
            @Override
            public String getBssid() {
                return bssid;
            }

            @Override
            public InetAddress getInetAddress() {
                return InetAddress.getLoopbackAddress();
            }
        };
        results.add(result);
        if (listener != null) {
            listener.onEsptouchResultAdded(result);
        }
        return results;
    }

    public void interrupt() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
