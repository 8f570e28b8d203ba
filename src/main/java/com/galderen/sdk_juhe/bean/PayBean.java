/*
 * Order request fields. When posted through sendPostRequest, each public field name becomes a form
 * key, so renaming a field changes the key the server receives.
 */
package com.galderen.sdk_juhe.bean;

/**
 * 聚合下单请求参数
 */
public class PayBean {
    public int appid;
    public int channelid;
    public int gameid;
    public String token;
    public String imeil;
    public String prefix;
    public String amount;
    public String serverid;
    public String roleid;
    public String attach;
    public String rolename;
    public String cp_order;
    public String servername;
    public String agent;
    public String system;
    public String packagename;
    public String account;
}
