/*
 * Builds the payment sheet for one order. It lists payment methods in a grid, picks a default
 * method, chooses or shows a coupon, and keeps the shown price, coin balance line and pay button
 * in step with those choices. loadCharge runs once from the constructor: it decides whether coin
 * payment is offered and which method starts selected, then bindViews wires the views and calls
 * refreshPayState with isInit true. Later, grid taps call refreshPayState and updateBitState, and
 * setCouponForced lets the host pin a coupon. The click listeners read adapter, fullyPaidByCoupon
 * and selectedCoupons from here.
 */
package com.ld.sdk.charge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ld.sdk.charge.listener.ChargeViewListener;
import com.ld.sdk.charge.entry.ChargeInfo;
import com.ld.sdk.charge.util.AmountUtils;
import com.ld.sdk.charge.util.PayTypeUtils;
import com.ld.sdk.charge.util.ResourceUtils;
import com.ld.sdk.charge.util.ScreenFitUtils;

import java.util.List;

/**
 * 用来显示商品支付类型的view
 */
public class ChargeView extends ChargeBaseView {

    /**
     * Equals ChargeInfo.amount divided by 100, so "1999" gives 19.99.
     */
    float amount;//商品金额（元）
    private Context context;
    /**
     * The current coupon, read by getCouponId. Within this class it is assigned only by
     * showCoupon.
     */
    public ChargeInfo.Coupons selectedCoupons;

    private TextView couponsText;
    private View couponsClickView;
    private TextView bitChargeButton;
    private TextView bitDescView;
    private TextView bitAmountView;
    /**
     * The undiscounted price with two decimals, used to restore the display when no coupon
     * applies.
     */
    private String amountText;
    /**
     * The raw order amount string in hundredths, which showCoupon subtracts from to find the
     * discount.
     */
    private String totalAmount;
    private ChargeInfo chargeInfo;
    String productDesc;
    private String productName;
    ChargeListAdapter adapter;
    private Button payButton;
    /**
     * Counted once, during the initial refreshPayState. Later calls only read it.
     */
    int availableCouponCount = 0;

    //默认选中的支付方式
    int selectedPayType;

    private int payType;
    String gameId = "";

    /**
     * While true, refreshPayState shows selectedCoupons again instead of auto-picking a coupon.
     */
    private boolean couponForced; //优惠券由外部指定

    /**
     * Set in loadCharge and shown in the balance line by showAmount.
     */
    private int coinBalance; //雷币余额

    //金额为0：不充值
    boolean fullyPaidByCoupon = false;

    /**
     * All setup happens in loadCharge. With a null info or listener, the view stays empty.
     */
    public ChargeView(Activity activity, ChargeInfo chargeInfo, ChargeViewListener payListener) {
        super(activity);
        loadCharge(activity, chargeInfo, payListener);
    }

    /**
     * Returns the available coupon with the smallest integer realAmount, which is the smallest
     * remaining payable amount and so the biggest discount, and marks it selected. Entries whose
     * realAmount does not parse are skipped, and a tie keeps the earlier entry. Example:
     * realAmounts 500, 300, 300 pick index 1. Returns null when no coupon qualifies.
     */
    private static ChargeInfo.Coupons selectCheapestCoupon(float amount, List<ChargeInfo.Coupons> couponsList) {
        if (couponsList == null) return null;

        int cheapestIndex = -1;
        int cheapestAmount = Integer.MAX_VALUE;
        for (int i = 0; i < couponsList.size(); i++) {
            try {
                ChargeInfo.Coupons coupons = couponsList.get(i);
                if (coupons != null && coupons.isAvailable) {
                    int couponAmount = Integer.valueOf(coupons.realAmount);
                    if (cheapestAmount > couponAmount) {
                        cheapestIndex = i;
                        cheapestAmount = couponAmount;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cheapestIndex == -1 || cheapestIndex >= couponsList.size()) {
            return null;
        }
        ChargeInfo.Coupons coupons = couponsList.get(cheapestIndex);
        if (coupons != null) {
            coupons.isSelect = true;
        }
        return coupons;
    }

    /**
     * 根据支付方式，更新界面展示的数据
     */
    void refreshPayState(int payType, boolean isInit) {
        // Stored first, because showAmount, called below, formats the price as coins when this is
        // 5.
        this.payType = payType;

        if (isInit) {
            int ldCoinRecharge;
            try {
                // isLdCoinRecharge arrives as a string. A value that does not parse counts as 0,
                // which means coupons are counted.
                ldCoinRecharge = Integer.parseInt(chargeInfo.isLdCoinRecharge);
            } catch (Exception e) {
                e.printStackTrace();
                ldCoinRecharge = 0;
            }
            // 初始化优惠券数量
            if (ldCoinRecharge != 1) {
                if (chargeInfo.order != null && chargeInfo.order.couponsList != null && !chargeInfo.order.couponsList.isEmpty()) {
                    // Counting only on init keeps the total from growing each time the user
                    // switches method.
                    for (int i = 0; i < chargeInfo.order.couponsList.size(); i++) {
                        if (chargeInfo.order.couponsList.get(i).isAvailable) {
                            availableCouponCount++;
                        }
                    }
                }
            } else {
                // 优惠券不可点击
                couponsClickView.setClickable(false);
            }

        }

        couponsClickView.setClickable(true);
        // 游戏10086及雷币支付不支持优惠券
        if (gameId.equals("10086") || payType == 5) {
            couponsText.setTextColor(Color.parseColor("#8B8B8B"));
            couponsText.setText("不支持使用");
            couponsClickView.setClickable(false);
            showAmount(amountText);
            return;
        }

        // 优惠券可用数量的显示
        if (availableCouponCount > 0) {
            // With coupons available, the label shows how many, and the row stays clickable.
            couponsText.setText(availableCouponCount + "张可用");
            couponsText.setTextColor(Color.parseColor("#F96C40"));
        } else {
            //显示文字：无可用优惠券
            couponsText.setTextColor(Color.parseColor("#8B8B8B"));
            couponsText.setText("无可用优惠券");
            couponsClickView.setClickable(false);
        }

        ChargeInfo.Coupons coupons;
        // When a coupon was set from outside, this call does not reselect. It shows that coupon
        // again, so it stays selected.
        if (couponForced) {
            showCoupon(selectedCoupons);
            return;

        } else if (gameId.equals("10086") || selectedCoupons != null) {
            // A coupon that was already chosen is shown again rather than replaced.
            coupons = selectedCoupons;
            if (coupons == null) {
                return;
            }

        } else if (chargeInfo.order != null
                && chargeInfo.order.couponsList != null
                && !chargeInfo.order.couponsList.isEmpty()) {
            //自动选择最便宜的
            coupons = selectCheapestCoupon(amount, chargeInfo.order.couponsList);
            if (coupons == null) {
                return;
            }
            // The picked coupon's id is written back to chargeInfo in the same number_couponLogId
            // form that getCouponId returns.
            chargeInfo.couponsId = coupons.number + "_" + coupons.couponLogId;

        } else {
            return;
        }
        showCoupon(coupons);
    }

    /**
     * Looks up every view by resource name, shows the product name, order number and formatted
     * price, attaches the click listeners, then runs the initial refreshPayState. It relies on
     * loadCharge having already set gameId, chargeInfo and selectedPayType. It runs before the
     * adapter exists, so showCoupon cannot redraw the grid yet.
     */
    private void bindViews(Activity activity, View rootView, final ChargeInfo info, final ChargeViewListener payListener) {
        TextView orderView = rootView.findViewById(ResourceUtils.getId(activity, "id", "orderView"));
        couponsText = rootView.findViewById(ResourceUtils.getId(activity, "id", "couponsView"));
        payButton = rootView.findViewById(ResourceUtils.getId(activity, "id", "cashcoupon_pay"));
        TextView nameView = (TextView) ResourceUtils.findView(activity, "commodity_name", rootView);
        TextView assemble_amount = (TextView) ResourceUtils.findView(activity, "assemble_amount", rootView);
        bitDescView = (TextView) ResourceUtils.findView(activity, "ldbit_charge_desc", rootView);//雷币描述
        bitChargeButton = (TextView) ResourceUtils.findView(activity, "ldbit_charge_btn", rootView);//充值按钮
        bitChargeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        bitChargeButton.getPaint().setAntiAlias(true);//抗锯齿
        bitChargeButton = (TextView) ResourceUtils.findView(activity, "ldbit_charge_btn", rootView);//充值按钮
        bitChargeButton.setOnClickListener(new LdBitClickListener(this, payListener));
        bitAmountView = (TextView) ResourceUtils.findView(activity, "ldbit_and_charge_amount", rootView);
        couponsClickView = rootView.findViewById(ResourceUtils.getId(activity, "id", "couponsClickView"));

        nameView.setText(info.productName);
        if (orderView != null && info.order != null) {
            orderView.setText(info.order.billNo);
        }
        // Example: amount "1999" gives 19.99, and then amountText "19.99".
        amount = Float.parseFloat(info.amount) * 0.01f;
        // 初始化，不使用代金卷
        if (payButton != null) {
            amountText = String.format("%.2f", amount);
            showAmount(amountText);
        }
        assemble_amount.setText("¥ " + amountText);

        //充值页面显示实际支付金额
        if (gameId.equals("10086")) {
            // 有实际支付参数，并且不为0，支付金额（各个渠道，优惠券）
            if (info.order.realamount != null && !info.order.realamount.equals("0") && !info.order.realamount.equals("")) {
                // For game 10086, a nonzero realamount below the list price replaces the shown
                // price. For example, 1999 and 1500 show 15.00.
                if (Integer.parseInt(info.order.realamount) < Integer.parseInt(info.amount)) {
                    showAmount(String.format("%.2f", Float.valueOf(info.order.realamount) * 0.01f));
                }

            }
        }

        if (couponsClickView != null && !gameId.equals("10086")) {
            couponsClickView.setOnClickListener(new CouponsClickListener(this, payListener));
        }

        payButton.setOnClickListener(new PayClickListener(this, payListener));

        //默认优惠券数量
        couponsText.setText("无可用优惠券");
        // The initial refresh counts available coupons and may auto-select the cheapest one.
        refreshPayState(selectedPayType, true);
    }

    private void loadCharge(Activity activity, ChargeInfo chargeInfo, ChargeViewListener payListener) {
        if (chargeInfo == null || payListener == null) {
            return;
        }
        context = activity;
        gameId = chargeInfo.gameId;
        productDesc = chargeInfo.productDesc;
        productName = chargeInfo.productName;
        this.chargeInfo = chargeInfo;
        totalAmount = chargeInfo.amount;

        // Inflates into this view itself, so the layout becomes ChargeView's content.
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getId(activity, "layout", "ld_charge_list"), this);
        GridView gridView = view.findViewById(getResources().getIdentifier("listView", "id", activity.getPackageName()));

        //雷币余额
        coinBalance = 0;
        // 充值所需金额
        int amountCoin = 0;
        // Balance and price in coins. AmountUtils.toCoins converts the order amount, and a parse
        // failure leaves any value not yet set at 0.
        try {
            // 余额
            if (chargeInfo.order.totalCoins != null && !chargeInfo.order.totalCoins.equals("")) {
                coinBalance = Integer.valueOf(chargeInfo.order.totalCoins);
            }
            //充值所需金额
            if (chargeInfo.amount != null && !chargeInfo.amount.equals("")) {
                amountCoin = Integer.valueOf(AmountUtils.toCoins(chargeInfo.amount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否显示雷币支付
        boolean notShowLDBit = false;
        // Coin payment is offered only when the order's isldpay is 1 and the game id is not 10086.
        if (chargeInfo.order.isldpay != 1) {
            notShowLDBit = true;
        } else {
            // 游戏10086不支持雷币支付
            if (gameId.equals("10086")) {
                notShowLDBit = true;
            }
        }

        if (notShowLDBit) {
            //从支付方式中移除雷币支付
            for (int i = 0; i < chargeInfo.chargeList.size(); i++) {
                if (chargeInfo.chargeList.get(i) == 5) {
                    chargeInfo.chargeList.remove(i);
                    break;
                }
            }
        }

        // Coin payment starts selected when it is offered and the balance covers the price.
        // Example: balance 2000 against a price of 1999 coins selects 5.
        if (chargeInfo.chargeList.contains(5) && amountCoin <= coinBalance) {
            //包含雷币支付，并且余额足够，默认选中雷币支付方式进入
            selectedPayType = 5;
        } else {
            //获取保存的支付方式
            selectedPayType = PayTypeUtils.getSavedPayType(activity);
            // 无保存的支付方式或为雷币时，选中第一个非雷币的支付方式
            if (selectedPayType == 5 || selectedPayType == -1) {
                // Falls back to the first entry that is not 5. A list of just [5] keeps 5.
                selectedPayType = chargeInfo.chargeList.get(0) == 5 && chargeInfo.chargeList.size() > 1 ? chargeInfo.chargeList.get(1) : chargeInfo.chargeList.get(0);
            }
        }

        //界面控件绑定
        bindViews(activity, view, chargeInfo, payListener);

        //隐藏雷币充值按钮
        if (notShowLDBit) {
            // These views are assigned in bindViews, so this step has to come after it.
            bitChargeButton.setVisibility(View.GONE);
            bitDescView.setVisibility(View.GONE);
        }

        //初始化适配器
        adapter = new ChargeListAdapter(this, activity, chargeInfo.chargeList, coinBalance, amountCoin);
        // In landscape the grid uses 3 columns for up to three methods and 4 otherwise. Portrait
        // leaves the column count untouched.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (chargeInfo.chargeList == null || chargeInfo.chargeList.size() <= 3) {
                gridView.setNumColumns(3);
            } else {
                gridView.setNumColumns(4);
            }
        }
        gridView.setAdapter(adapter);
    }


    /**
     * Makes coupons the current selection and updates the coupon label, the price and
     * fullyPaidByCoupon. For a non-null coupon the label ends up showing the discount. Null
     * restores the undiscounted price and the count label.
     */
    private void showCoupon(ChargeInfo.Coupons coupons) {
        selectedCoupons = coupons;
        couponsText.setTextColor(Color.parseColor("#8B8B8B"));

        if (coupons != null) {
            // 优惠券内容描述
            couponsText.setText(coupons.desc);
            couponsText.setTextColor(Color.parseColor("#FD4E4E"));
            if (coupons.type == 1) {
                couponsText.setText(coupons.name + " 折优惠券");
            } else if (coupons.type == 4) {
                couponsText.setText("现金抵扣券");
            } else {
                couponsText.setText("满 " + coupons.condition + " 元可用");
            }
            // 实际支付金额
            String realAmount = coupons.realAmount;
            // realAmount is in hundredths. "0" is kept as it is, and any other value is converted
            // to yuan by AmountUtils.toYuan for display.
            if (!coupons.realAmount.equals("0")) {
                realAmount = AmountUtils.toYuan(coupons.realAmount);
            }
            // 优惠金额
            float dAmount = Float.parseFloat(coupons.realAmount);
            float amountFloat = Float.parseFloat(totalAmount);
            if (amountFloat > dAmount) {
                dAmount = amountFloat - dAmount;
            }
            couponsText.setText("-\u00A5 " + String.format("%.2f", dAmount / 100f));
            showAmount(realAmount);
            // Only a type-4 coupon that leaves 0 to pay marks the order as fully covered, which
            // makes the pay button send code 6.
            if (coupons.type == 4 && coupons.realAmount != null && coupons.realAmount.equals("0")) {
                fullyPaidByCoupon = true;
            } else {
                fullyPaidByCoupon = false;
            }

        } else {
            //恢复默认
            fullyPaidByCoupon = false;
            showAmount(amountText);
            if (availableCouponCount > 0) {
                couponsText.setText(availableCouponCount + "张可用");
            } else {
                couponsText.setTextColor(Color.parseColor("#8a8a8a"));
                couponsText.setText("无可用优惠券");
            }
        }

        //刷新列表展示
        if (adapter != null) {
            // Redraws so the grid matches the new state. This is skipped during bindViews, because
            // the adapter is not built yet.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * With coin payment selected, the yuan text is shown as coins at 100 per yuan, so "12.50"
     * becomes 1250 coins. Other methods show "¥ " plus the text, along with the balance line.
     */
    private void showAmount(String amountText) {
        if (payType != 5) {
            // 支付的实际费用
            bitAmountView.setText(formatBitAmount(amountText));
            bitDescView.setText("您当前有" + coinBalance + "个雷币");
        } else {
            // 支付的雷币数量
            int ldBitPrice = (int) (Float.parseFloat(amountText) * 100);
            bitAmountView.setText(ldBitPrice + "个雷币");
        }
    }

    /**
     * For coin payment, compares the balance with the price. A short balance disables pay, shows
     * the top-up link and tags it with the shortfall; for example, 300 against 1999 tags 1699.
     * Otherwise pay is enabled. For other methods, WeChat (type 1) disables pay with a toast when
     * package com.tencent.mm is not installed.
     */
    void updateBitState(boolean ldbitSelect, int totalCoins, int amountCoin) {
        if (ldbitSelect) {
            if (totalCoins < amountCoin) {
                //余额不足
                bitChargeButton.setVisibility(View.VISIBLE);
                //点击充值丢出去需要的雷币
                payButton.setEnabled(false);
                bitChargeButton.setTag(Math.abs(totalCoins - amountCoin));
                bitDescView.setText("当前雷币不足\t请去");
            } else {
                bitChargeButton.setVisibility(View.GONE);
                //修改现金券状态
                payButton.setEnabled(true);
                bitDescView.setText("您当前有" + totalCoins + "个雷币");
            }
            bitAmountView.setText(amountCoin + "个雷币");
        } else {
            bitChargeButton.setVisibility(View.GONE);
            //判断是否安装微信，如果未安装微信，按钮不可点击
            if (adapter.getSelectedPayType() == 1 && !ScreenFitUtils.isAppInstall(context, "com.tencent.mm")) {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                payButton.setEnabled(false);
            } else {
                payButton.setEnabled(true);
            }
        }
    }

    private String formatBitAmount(String amountText) {
        if (amountText == null || amountText.equals("")) {
            return "";
        }
        return "¥ " + amountText;
    }


    @Override
    public String getTitle() {

        // Picks the title with checks in this order: the description mentions 福豆, then 雷币, then
        // game 10086, then product name 云手机, whose description becomes the title.
        if (productDesc.contains("福豆")) {
            return "福豆充值";
        } else if (productDesc.contains("雷币")) {
            return "雷币充值";
        } else if (gameId.equals("10086")) {
            return "雷币充值";
        } else if (productName.equals("云手机")) {
            return productDesc;
        } else {
            return "游戏支付";
        }
    }

    /**
     * 默认选中某一张优惠券
     */
    public void setCouponForced(boolean forced, ChargeInfo.Coupons couponSelect) {
        // Pins or unpins a coupon chosen by the host. While it is pinned, refreshPayState shows it
        // again on each method change instead of auto-picking, except under coin payment or game
        // 10086.
        couponForced = forced;
        showCoupon(couponSelect);
    }

    public String getCouponId() {
        // Gives number_couponLogId for the current coupon, or "0_0" when there is none.
        if (selectedCoupons != null) {
            return selectedCoupons.number + "_" + selectedCoupons.couponLogId;
        } else {
            return "0_0";
        }
    }
}
