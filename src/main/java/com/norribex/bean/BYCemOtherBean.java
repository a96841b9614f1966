package com.norribex.bean;

/**
 * BYCEM 设备一天内的一条记录(history24s_data 接口 "data" 的一项)。time 接口给的是秒，
 * BYHistoryActivity 换成毫秒后再画图。
 */
public class BYCemOtherBean {
    private long time;
    private String pm25;
    private String pm10;
    private String hcho;
    private String co;
    private String co2;
    private String noise;
    private String illuminance;
    private String pressure;
    private String wind_speed;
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

    public String getHcho() {
        return hcho;
    }

    public String getCo() {
        return co;
    }

    public String getCo2() {
        return co2;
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

    public String getTemperature() {
        return temperature;
    }

    public String getHumidity() {
        return humidity;
    }
}
