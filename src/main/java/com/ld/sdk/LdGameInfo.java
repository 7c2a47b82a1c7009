/*
 * Plain holder of role fields, all kept as strings, even numeric ones such as level and money.
 */
package com.ld.sdk;

/**
 * 角色信息，进入游戏时上报
 */
public class LdGameInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String level;
    public String roleName;
    public String roleType;
    public String money;
    public String partyName;
}
