package com.ld.sdk.common.util;

import java.math.BigDecimal;

/**
 * Display text of coupon values (yuan): "50.00" → "50", "12.50" → "12.5".
 */
public class AmountUtil {

    public static String formatAmount(String amount) {
        try {
            // toPlainString keeps "100.00" as "100" rather than "1E+2". A null or non-number comes
            // back unchanged.
            return new BigDecimal(amount.trim()).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return amount;
        }
    }

    /** The original value, shown struck through beside the remaining one. */
    public static String formatOriginalAmount(String amount) {
        // Same formatting as formatAmount.
        return formatAmount(amount);
    }
}
