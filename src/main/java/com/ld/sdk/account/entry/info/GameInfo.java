package com.ld.sdk.account.entry.info;

/**
 * Role data reported when the player enters the game.
 */
public class GameInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String level;
    public String roleName;
    public String roleType;
    public String money;
    public String partyName;
    /**
     * Boxed Integer, so null here means the value was not reported, not 0.
     */
    public Integer vipLevel;
    public Integer powerNum;
}
