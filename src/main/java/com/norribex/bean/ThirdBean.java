/*
 * A LitePal row model: extending DataSupport gives each instance its own save, update and delete
 * methods, and LitePal maps the four private fields to columns by name. thirdpart_expired_date can
 * be set but has no getter, so it is only ever written through this class.
 */
package com.norribex.bean;

import org.litepal.crud.DataSupport;

/**
 * 绑定的第三方帐号(登录接口的 "weibo"/"wechat"/"qq")，存入 LitePal 的 ThirdBean 表，
 * 每个用户每种登录方式(loginType，见 ToolUtil.TYPE_*)一行。
 */
public class ThirdBean extends DataSupport {
    private String user_id;
    private int loginType;
    private String thirdpart_id;
    private String thirdpart_expired_date;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getThirdpart_id() {
        return thirdpart_id;
    }

    public void setThirdpart_id(String thirdpart_id) {
        this.thirdpart_id = thirdpart_id;
    }

    public void setThirdpart_expired_date(String thirdpart_expired_date) {
        this.thirdpart_expired_date = thirdpart_expired_date;
    }
}
