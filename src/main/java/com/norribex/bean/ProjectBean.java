/*
 * A read-only pair of strings with no setters, so only something that writes fields directly can
 * fill it.
 */
package com.norribex.bean;

/**
 * 专题列表的一项：image 为专题图片地址，url 为专题详情页地址。
 */
public class ProjectBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
