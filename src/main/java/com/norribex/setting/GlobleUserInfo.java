/*
 * Holds the signed-in user's data in memory through one lazily created instance. The user bean,
 * the login type and three third-party account beans are plain fields set by callers. The device
 * and monitor lists are owned final lists: the add methods replace their contents, and entries are
 * pruned by device id. Removing a device also drops its monitor entries, and reset() empties
 * everything on logout. Apart from creating the instance, no access is synchronized.
 */
package com.norribex.setting;

import com.norribex.bean.ManagerDeviceBean;
import com.norribex.bean.MonitorBean;
import com.norribex.bean.ThirdBean;
import com.norribex.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存中的当前登录信息：用户、登录方式、绑定的第三方帐号，以及最近一次取到的设备列表和监控列表。
 * 两个列表由本类持有，addXxx 用传入列表的内容替换它们，所以调用方清空自己的列表不会影响这里。
 */
public class GlobleUserInfo {
    private static volatile GlobleUserInfo instance;
    private UserBean bean;
    private int loginType;
    private ThirdBean wb;
    private ThirdBean wx;
    private ThirdBean qq;
    /**
     * final, so a reference handed out by a getter stays valid across addXxx and reset().
     */
    private final List<ManagerDeviceBean> deviceBeens = new ArrayList<>();
    private final List<MonitorBean> monitorBeens = new ArrayList<>();

    private GlobleUserInfo() {
    }

    public static GlobleUserInfo getInstance() {
        if (instance == null) {
            synchronized (GlobleUserInfo.class) {
                if (instance == null) {
                    instance = new GlobleUserInfo();
                }
            }
        }
        return instance;
    }

    public UserBean getBean() {
        return bean;
    }

    public void setBean(UserBean bean) {
        this.bean = bean;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public ThirdBean getWb() {
        return wb;
    }

    public void setWb(ThirdBean wb) {
        this.wb = wb;
    }

    public ThirdBean getWx() {
        return wx;
    }

    public void setWx(ThirdBean wx) {
        this.wx = wx;
    }

    public ThirdBean getQq() {
        return qq;
    }

    public void setQq(ThirdBean qq) {
        this.qq = qq;
    }

    /**
     * 自己的设备和关注的设备(不含标题行)
     */
    public List<ManagerDeviceBean> getDeviceBeens() {
        // Returns the live list, not a copy, so any change a caller makes is seen here.
        return deviceBeens;
    }

    public void addDeviceBeens(List<ManagerDeviceBean> beens) {
        // Cleared before copying, so passing the list from getDeviceBeens() leaves it empty. A
        // null argument throws at addAll.
        deviceBeens.clear();
        deviceBeens.addAll(beens);
    }

    /**
     * 设备被移除或取消关注：从设备列表和监控列表中去掉同一 device_id 的项
     */
    public void removeBean(ManagerDeviceBean removed) {
        // Walks backwards so remove(i) does not shift entries still to be checked. Every entry
        // with the id goes, not only the first.
        for (int i = deviceBeens.size() - 1; i >= 0; i--) {
            // removed's device id must not be null, or equals throws.
            if (removed.getDevice_id().equals(deviceBeens.get(i).getDevice_id())) {
                deviceBeens.remove(i);
            }
        }
        // The same id is also pruned from the monitor list, so a removed device stops being
        // monitored.
        removeMonitor(removed.getDevice_id());
    }

    /**
     * 正在监控的设备，调用方可直接往里添加
     */
    public List<MonitorBean> getMonitorBeens() {
        return monitorBeens;
    }

    public void addMonitorBeens(List<MonitorBean> beens) {
        monitorBeens.clear();
        monitorBeens.addAll(beens);
    }

    public void removeMonitorBean(MonitorBean removed) {
        removeMonitor(removed.getDevice_id());
    }

    private void removeMonitor(String deviceId) {
        for (int i = monitorBeens.size() - 1; i >= 0; i--) {
            // deviceId must not be null for the same reason.
            if (deviceId.equals(monitorBeens.get(i).getDevice_id())) {
                monitorBeens.remove(i);
            }
        }
    }

    /**
     * 退出登录时清空
     */
    public void reset() {
        bean = null;
        // 0 is the same value DTPrefs returns when no login type is stored.
        loginType = 0;
        wb = null;
        wx = null;
        qq = null;
        deviceBeens.clear();
        monitorBeens.clear();
    }
}
