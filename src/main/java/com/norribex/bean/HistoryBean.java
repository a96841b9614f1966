/*
 * Holds one timestamped set of readings. time is a primitive long, so a record whose time was
 * never set reads 0, while every reading is a String that stays null when absent. Only time has a
 * setter, so the readings cannot be changed through this class.
 */
package com.norribex.bean;

/**
 * 一条历史记录(history 接口 "data" 的一项)。time 接口给的是秒，HistoryActivity 换成毫秒后再画图。
 */
public class HistoryBean {
    private long time;
    private String pm25;
    private String pm10;
    private String co2;
    private String hcho;
    private String tvoc;
    private String temperature;
    private String humidity;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPm25() {
        return pm25;
    }

    public String getPm10() {
        return pm10;
    }

    public String getCo2() {
        return co2;
    }

    public String getHcho() {
        return hcho;
    }

    public String getTvoc() {
        return tvoc;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getHumidity() {
        return humidity;
    }
}
