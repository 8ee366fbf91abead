package com.evrodor.nanjingtun;

/**
 * Server address and the keys shared by preferences and intent extras.
 */
public class Constant {
    /**
     * Server root, without a trailing slash; request paths start with "/". Set it with the system
     * property base.url.
     */
    public static final String BASE_URL = System.getProperty("base.url", "http://localhost:8080");

    //登录令牌
    public static final String TOKEN = "token";
    //用户id
    public static final String USER_ID = "user_id";
    //用户身份 "0" 用户，"1" 安装工
    public static final String USER_LEVEL_ID = "user_level_id";
    //手机号
    public static final String MOBILE = "mobile";
    //页面标题（WebviewsActivity）
    public static final String TITLE = "title";
    //详情id
    public static final String ID = "id";
}
