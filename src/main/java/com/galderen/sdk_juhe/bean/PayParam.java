/*
 * Payment input from the game. money is text: tests pass "1,006.00" and expect "1006.00" on the
 * posted form.
 */
package com.galderen.sdk_juhe.bean;

/**
 * 游戏传入的支付参数
 */
public class PayParam {
    public int gameid;
    public String money;
    public String serverid;
    public String servername;
    public String roleId;
    public String roleName;
    public String attach;
    public String cp_order;
    public String productName;
    public String productDesc;
}
