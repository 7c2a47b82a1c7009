/*
 * Carries one payment. The game fills the product, role and server fields, and order holds the
 * server's reply with the amount to pay, the 雷币 balance and the coupons on offer.
 */
package com.ld.sdk.charge.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付信息：游戏给出的商品与角色，服务器下单后的订单
 */
public class ChargeInfo {
    public String username;
    public String uid;
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
    public String orderId;
    public String amount; //分
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
    public String isLdCoinRecharge;
    public ArrayList<Integer> chargeList;
    /**
     * Defaults to "0_0" rather than null.
     */
    public String couponsId = "0_0";
    public Order order;

    public static class Order {
        public String billNo;
        public String realamount; //分
        public String totalCoins; //雷币余额
        public int isldpay;
        /**
         * Coupon list from the order reply; each entry carries its own after-coupon price in
         * cents.
         */
        public List<Coupons> couponsList;
    }

    public static class Coupons {
        public boolean isSelect;
        public boolean isAvailable;
        public boolean hasDeadline;
        public int type;
        public String name;
        public String desc;
        /**
         * condition is in yuan, while the amounts in the order are in cents.
         */
        public String condition; //元
        public String couponRight;
        public String remainingAmount;
        public String realAmount; //使用后实付，分
        public long deadline; //毫秒
        public String number;
        public String couponLogId;
    }
}
