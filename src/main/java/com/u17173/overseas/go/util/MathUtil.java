/*
 * Formats amounts to two decimals with half-up rounding applied to the double's shortest decimal
 * form, so 1.005 gives "1.01".
 */
package com.u17173.overseas.go.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额处理。
 */
public class MathUtil {

    /**
     * 四舍五入保留两位小数，如 6.0 -> "6.00"
     */
    public static String toTwoDecimals(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
