/*
 * Converts cent strings to 雷币 and to yuan text, and forwards coupon formatting to AmountUtil.
 */
package com.ld.sdk.charge.util;

import com.ld.sdk.common.util.AmountUtil;

import java.math.BigDecimal;

public class AmountUtils {

    /** 1 雷币 = 1 分: "1999" → "1999". */
    public static String toCoins(String cents) {
        // toBigInteger drops any fraction, so "12.9" gives "12"; a null input throws from trim.
        return new BigDecimal(cents.trim()).toBigInteger().toString();
    }

    /** "1999" → "19.99" */
    public static String toYuan(String cents) {
        // movePointLeft(2) then scale 2: "5" → "0.05".
        return new BigDecimal(cents.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatAmount(String amount) {
        return AmountUtil.formatAmount(amount);
    }

    public static String formatOriginalAmount(String amount) {
        return AmountUtil.formatOriginalAmount(amount);
    }
}
