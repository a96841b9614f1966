/*
 * Extends DeviceBean so that one object carries both the device identity and its latest snapshot:
 * online status, reading time, battery and every sensor value as a String. Because DeviceBean is
 * Serializable, this subclass can be passed whole between screens in the same way. Every reading
 * has both a getter and a setter, so an existing bean can be updated in place from a new poll
 * result.
 */
package com.norribex.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 监控设备(DeviceBean)及其最新读数(监控列表 "devices" 与轮询结果的一项)。字段名即 JSON 键，读数都是字符串；
 * deviceType 不来自接口：0 普通设备，1 BYCEM 设备(type 为 "2003")。
 */
public class MonitorBean extends DeviceBean {
    private int status;           //1 在线，其他离线
    private long created_time;    //读数时间，单位秒
    private String battery;
    private String pm25;
    private String pm10;
    private String co2;
    private String hcho;
    /**
     * Gson reads this field from the JSON key "tvoc" or, as an alternate, "TVOC", and writes it
     * back as "tvoc". Without the annotation, only the key "TVOC" would match the field name.
     */
    @SerializedName(value = "tvoc", alternate = {"TVOC"})
    private String TVOC;
    private String temperature;
    private String humidity;
    //BYCEM 设备才有的读数
    private String co;
    private String noise;
    /**
     * These names differ from illuminance, pressure and wind_speed in BYCemOtherBean, and no
     * annotation maps them, so the two beans read their values from different JSON keys.
     */
    private String lux;
    private String mbar;
    private String windspeed;
    /**
     * This field defaults to 0 until setDeviceType is called.
     */
    private int deviceType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getCo2() {
        return co2;
    }

    public void setCo2(String co2) {
        this.co2 = co2;
    }

    public String getHcho() {
        return hcho;
    }

    public void setHcho(String hcho) {
        this.hcho = hcho;
    }

    public String getTVOC() {
        return TVOC;
    }

    public void setTVOC(String TVOC) {
        this.TVOC = TVOC;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getNoise() {
        return noise;
    }

    public void setNoise(String noise) {
        this.noise = noise;
    }

    public String getLux() {
        return lux;
    }

    public void setLux(String lux) {
        this.lux = lux;
    }

    public String getMbar() {
        return mbar;
    }

    public void setMbar(String mbar) {
        this.mbar = mbar;
    }

    public String getWindspeed() {
        return windspeed;
    }

    public void setWindspeed(String windspeed) {
        this.windspeed = windspeed;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
