/*
 * A mutable pair of two strings with getters and setters, both null until they are set or filled
 * from data.
 */
package com.norribex.bean;

/**
 * 关注者列表的一项：昵称与头像地址。
 */
public class MessageOrFollowerBean {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
