/*
 * Stand-in for the SDK's own account and payment SDK (com.bofan.sdk.sdk_inter), which no registry
 * serves: the order that JuheSdkPay bills, with the setters that BFSDKManager calls.
 */
package com.bofan.sdk.sdk_inter.mvp.model;

public class MVPJuhePayBean {

    private int appid;
    private int gameid;
    private String token;
    private String imeil;
    private String prefix;
    private String amount;
    private String serverid;
    private String servername;
    private String roleid;
    private String attach;
    private String rolename;
    private String cp_order;
    private String agent;
    private String system;
    private String packagename;
    private String productName;
    private String productDesc;
    private String juheaccount;

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setImeil(String imeil) {
        this.imeil = imeil;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setCp_order(String cp_order) {
        this.cp_order = cp_order;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setJuheaccount(String juheaccount) {
        this.juheaccount = juheaccount;
    }
}
