/*
 * Names the game server a player is entering, by id and display name; tests expect both on the
 * juhe_controlEnter form as serverid and servername.
 */
package com.galderen.sdk_juhe.bean;

/**
 * 进入的游戏区服
 */
public class EnterServerBean {
    private String serverid;
    private String servername;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }
}
