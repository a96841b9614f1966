/*
 * A mutable bean for one search hit that combines device fields, owner fields and a care flag.
 * care is a primitive boolean, so it reads false unless it is set or filled from data. isCare
 * follows the JavaBean naming rule for boolean properties.
 */
package com.norribex.bean;

/**
 * 设备搜索结果的一项：设备、它的主人(user_id、头像)和当前用户是否已申请关注(care)。
 */
public class SearchBean {
    private String device_id;
    private String name;
    private String user_id;
    private String icon;
    private boolean care;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isCare() {
        return care;
    }

    public void setCare(boolean care) {
        this.care = care;
    }
}
