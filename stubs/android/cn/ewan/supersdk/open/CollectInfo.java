/*
 * Stand-in for the third-party "super SDK" (cn.ewan.supersdk), a sign-in and billing service that
 * can not be had here. Only the members the H5 shells call; see README "Stand-ins".
 */
package cn.ewan.supersdk.open;

import java.util.Map;

public class CollectInfo {
    private int dataType;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String extend;
    private Map<String, String> extraParams;

    public void setDataType(int dataType) { this.dataType = dataType; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setExtend(String extend) { this.extend = extend; }

    public void setExtraParams(Map<String, String> extraParams) { this.extraParams = extraParams; }

    public String getServerId() { return serverId; }

    public String getServerName() { return serverName; }

    public String getRoleId() { return roleId; }

    public String getRoleName() { return roleName; }

    @Override
    public String toString() {
        return "CollectInfo{type=" + dataType + ", role=" + roleId + "/" + roleName + " lv" + roleLevel
                + ", server=" + serverId + "/" + serverName + ", extend=" + extend + ", extra=" + extraParams + "}";
    }
}
