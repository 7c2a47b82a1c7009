/*
 * Stand-in for the third-party "super SDK" (cn.ewan.supersdk), a sign-in and billing service that
 * can not be had here. Only the members the H5 shells call; see README "Stand-ins".
 */
package cn.ewan.supersdk.open;

public class BonusConfig {
    public String openId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;

    public void setOpenId(String openId) { this.openId = openId; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    @Override
    public String toString() {
        return "BonusConfig{openId=" + openId + ", server=" + serverId + "/" + serverName + ", role=" + roleId + "/" + roleName + "}";
    }
}
