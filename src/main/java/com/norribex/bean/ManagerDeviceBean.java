/*
 * Serializable device record that adds a category type, a content type and a show flag to
 * DeviceBean as plain getter/setter fields; toString prints these three and then appends
 * DeviceBean's own toString.
 */
package com.norribex.bean;

import java.io.Serializable;

public class ManagerDeviceBean extends DeviceBean implements Serializable {
    private int categoryType; //设备分类
    private int contentType;
    private boolean isShow;

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        return "ManagerDeviceBean{" +
                "categoryType=" + categoryType +
                ", contentType=" + contentType +
                ", isShow=" + isShow +
                "} " + super.toString();
    }
}
