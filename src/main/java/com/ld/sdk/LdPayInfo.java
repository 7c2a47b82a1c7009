/*
 * Payment request fields passed to the charge view, with a check for the required values.
 */
package com.ld.sdk;

import android.text.TextUtils;

import java.util.Map;

public class LdPayInfo {

    /**
     * 商户系统内部的订单号
     */
    public String orderId;
    /**
     * 金额
     */
    public String amount;
    /**
     * 商品的说明
     */
    public String productDesc;

    /**
     * 商品的标题
     */
    public String productName;

    /**
     * 角色id
     */
    public String roleId;

    /**
     * 角色名字
     */
    public String roleName;

    /**
     * 游戏服务器id
     */
    public String serverId;

    /**
     * 游戏服务器名字
     */
    public String serverName;

    /**
     * 商品id
     */
    public String productId;

    /**
     * 纯粹透传内容
     */
    public Map<String, String> reserved;

    /**
     * Returns true when any of the eight order, amount, product description, product name, role
     * and server fields is null or empty; productId and reserved are not checked. E.g. amount ""
     * with everything else set gives true.
     */
    public boolean checkError() {
        return TextUtils.isEmpty(orderId) || TextUtils.isEmpty(amount)
                || TextUtils.isEmpty(productDesc) || TextUtils
                .isEmpty(productName) || TextUtils.isEmpty(roleId) || TextUtils
                .isEmpty(roleName) || TextUtils.isEmpty(serverId)
                || TextUtils.isEmpty(serverName);
    }
}
