/* Plain stand-in for the zxinglibrary camera scanner: the scanner's settings, passed in the "zxingConfig"
 * extra. The stand-in scanner has no camera screen, so it keeps and reads none of them. */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

    public void setPlayBeep(boolean playBeep) {
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
    }

    public void setReactColor(int reactColor) {
    }

    public void setFrameLineColor(int frameLineColor) {
    }

    public void setScanLineColor(int scanLineColor) {
    }

    public void setFullScreenScan(boolean fullScreenScan) {
    }

    public void setShowbottomLayout(boolean showbottomLayout) {
    }
}
