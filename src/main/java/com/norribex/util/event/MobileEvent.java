/*
 * An event object carrying a single flag that tells subscribers the phone number changed.
 */
package com.norribex.util.event;

/**
 * 手机号已修改的事件(经 RxBus 发送)，设置页收到后刷新显示的手机号。
 */
public class MobileEvent {
    private boolean change;

    public MobileEvent(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }
}
