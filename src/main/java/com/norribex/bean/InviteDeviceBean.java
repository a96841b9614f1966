/*
 * A small mutable record of device id, name and an int selection state, made Serializable so it
 * can be put into an Intent or Bundle.
 */
package com.norribex.bean;

import java.io.Serializable;

/**
 * 邀请关注时选择的设备。type：0 未选，1 选中(邀请界面中则是末尾的"添加"格)，2 之前已选、不可再选。
 */
public class InviteDeviceBean implements Serializable {
    private String deviceId;
    private String name;
    private int type;

    public InviteDeviceBean() {
    }

    /**
     * deviceId is left null here and is set only if setDeviceId is called later.
     */
    public InviteDeviceBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
