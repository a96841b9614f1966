/*
 * Carries one device's identifiers, name, model, type code, run status, search visibility and
 * follower count as a plain serializable bean. Every field has a getter, and all of them except
 * concern have setters. toString joins all nine fields in declaration order, quoting the string
 * ones.
 */
package com.norribex.bean;

import java.io.Serializable;

/**
 * 设备信息(设备列表 "myself"/"concern" 的一项)。字段名即接口返回的 JSON 键，由 Gson 填充；
 * 整个对象作为 "data" 传给设备详情等界面，所以可序列化。
 */
public class DeviceBean implements Serializable {
    private String device_id;
    private String device_mac;
    private String device_imei;
    private String name;
    private String model;
    private String type;          //设备类型码，如 "2003" 为 BYCEM
    private String device_status; //running / shutdown
    private int visible;          //1 可被搜索到，0 隐藏
    /**
     * There is no setter, so callers cannot change this count through the class.
     */
    private int concern;          //关注人数

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDevice_status() {
        return device_status;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getConcern() {
        return concern;
    }

    @Override
    public String toString() {
        // A null string field prints as the text null inside its quotes, e.g. name='null', because
        // string concatenation turns null into the word null.
        return "DeviceBean{" +
                "device_id='" + device_id + '\'' +
                ", device_mac='" + device_mac + '\'' +
                ", device_imei='" + device_imei + '\'' +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", type='" + type + '\'' +
                ", device_status='" + device_status + '\'' +
                ", visible=" + visible +
                ", concern=" + concern +
                '}';
    }
}
