/*
 * Login outcome. extparam is empty when the server omits it, and null when the result comes from
 * the channel.
 */
package com.galderen.sdk_juhe.bean;

/**
 * 登录结果
 */
public class LoginResultParam {
    public String username;
    public String token;
    public String extparam;
}
