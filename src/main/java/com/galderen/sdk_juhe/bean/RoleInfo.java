/*
 * Role details reported by the game, all kept as strings; the channel plug-in reads only the
 * server id and name and the role id, name and level.
 */
package com.galderen.sdk_juhe.bean;

/**
 * 游戏上报的角色信息
 */
public class RoleInfo {
    public String gameid;
    public String gamename;
    public String ip;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleBalance;
    public String roleLevel;
    public String roleName;
    public String roleCreateTime;
    //2:不上报聚合sdk
    public String roletype;
    public String packageinfo;
    public String vipLevel;
    public String machineid;
    public String roleAttr;
}
