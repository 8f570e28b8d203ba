/*
 * Login request fields. When posted through sendPostRequest, unset int fields still go out as 0.
 */
package com.galderen.sdk_juhe.bean;

/**
 * 聚合登录请求参数
 */
public class LoginBean {
    public int appid;
    public int channelid;
    public int gameid;
    public String imeil;
    public String prefix;
    public String agent;
    public String username;
    public String token;
}
