/*
 * Holds one BYCEM history record: HistoryBean supplies the time and the shared readings, and this
 * class adds five string readings that have getters but no setters, so only something that writes
 * fields directly can fill them.
 */
package com.norribex.bean;

/**
 * BYCEM 设备一天内的一条记录(history24s_data 接口 "data" 的一项)：HistoryBean 的时间和读数，
 * 加上 BYCEM 才有的读数。time 接口给的是秒，BYHistoryActivity 换成毫秒后再画图。
 */
public class BYCemOtherBean extends HistoryBean {
    private String co;
    private String noise;
    private String illuminance;
    private String pressure;
    private String wind_speed;

    public String getCo() {
        return co;
    }

    public String getNoise() {
        return noise;
    }

    public String getIlluminance() {
        return illuminance;
    }

    public String getPressure() {
        return pressure;
    }

    public String getWind_speed() {
        return wind_speed;
    }
}
