package com.norribex.event;

/**
 * 轮询到的监控数据事件：data 为动态数据接口 "data" 字段的 JSON 数组字符串。
 */
public class DataEvent {
    private String data;

    public DataEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
