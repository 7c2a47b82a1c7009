/*
 * Stand-in for the third-party "super SDK" (cn.ewan.supersdk), a sign-in and billing service that
 * can not be had here. Only the members the H5 shells call; see README "Stand-ins".
 */
package cn.ewan.supersdk.open;

public class PayInfo {
    public float price;
    public String serverId;
    public long productNumber;
    public String productId;
    public String productName;
    public String customInfo;

    public void setPrice(float price) { this.price = price; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setProductNumber(long productNumber) { this.productNumber = productNumber; }

    public void setProductId(String productId) { this.productId = productId; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setCutsomInfo(String customInfo) { this.customInfo = customInfo; }
}
