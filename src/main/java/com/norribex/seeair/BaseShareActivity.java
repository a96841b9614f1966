package com.norribex.seeair;

/**
 * 使用第三方登录/绑定(UMShareAPI)的界面的基类
 */
public class BaseShareActivity extends BaseActivity {
}
