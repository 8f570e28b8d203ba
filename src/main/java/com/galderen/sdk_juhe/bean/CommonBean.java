/*
 * Holds a server reply's code and message behind getters; having no setters, the fields can be
 * filled only through reflection, such as Gson.
 */
package com.galderen.sdk_juhe.bean;

/**
 * 服务端通用返回值
 */
public class CommonBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
