package com.norribex.event;

/**
 * 监控设备列表变化的事件，change 为 true 时监控页从 GlobleUserInfo 重新加载列表。
 */
public class MonitorChangeEvent {
    private boolean change;

    public MonitorChangeEvent(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }
}
