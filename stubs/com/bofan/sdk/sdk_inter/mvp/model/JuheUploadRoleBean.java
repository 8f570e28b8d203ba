/*
 * Stand-in for the SDK's own account and payment SDK (com.bofan.sdk.sdk_inter), which no registry
 * serves: the role that JuheSdkUploadRole reports, with the setters that BFSDKManager calls.
 */
package com.bofan.sdk.sdk_inter.mvp.model;

public class JuheUploadRoleBean {

    private String channelaccount;
    private int gameid;
    private String juheaccount;
    private String roleid;
    private int rolelevel;
    private String rolename;
    private String rolename2;
    private String vipLevel;
    private int serverid;
    private String servername;

    public String getChannelaccount() {
        return channelaccount;
    }

    public void setChannelaccount(String channelaccount) {
        this.channelaccount = channelaccount;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public void setJuheaccount(String juheaccount) {
        this.juheaccount = juheaccount;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolelevel(int rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolename2(String rolename2) {
        this.rolename2 = rolename2;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }
}
