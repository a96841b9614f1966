package com.norribex.event;

/**
 * 添加设备的事件
 */
public class AddDeviceEvent {
}
