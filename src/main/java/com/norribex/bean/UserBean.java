/*
 * Describes one user profile and is both a LitePal row (through DataSupport) and Serializable, so
 * the same object can be stored locally and passed between screens. Field names serve at the same
 * time as JSON keys and as column names.
 */
package com.norribex.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 用户信息(登录/注册接口的 "user")，由 Gson 填充，存入 LitePal 的 UserBean 表。
 * flag 为 1 表示当前登录的用户(CemDb 按 user_id 与 flag=1 查找)。
 */
public class UserBean extends DataSupport implements Serializable {
    private String user_id;
    private String mobile;
    private String nickname;
    private int gender; //0女生，1男生
    private String city;
    private String icon;
    private String icon_small;
    /**
     * status and flag have setters but no getters, so they can be written through this class but
     * not read back from it.
     */
    private int status;
    /**
     * An int that defaults to 0, so a freshly filled user is not marked current until setFlag(1)
     * is called and the row is saved.
     */
    private int flag;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
