/*
 * Stand-in for the third-party "super SDK" (cn.ewan.supersdk), a sign-in and billing service that
 * can not be had here. Only the members the H5 shells call; see README "Stand-ins".
 */
package cn.ewan.supersdk.open;

public class InitInfo {
    String appId;
    String signKey;
    String packetId;

    public void setAppId(String appId) { this.appId = appId; }

    public void setSignKey(String signKey) { this.signKey = signKey; }

    public void setPacketId(String packetId) { this.packetId = packetId; }
}
