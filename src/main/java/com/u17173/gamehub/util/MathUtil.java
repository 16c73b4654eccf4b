package com.u17173.gamehub.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {

    /**
     * 保留两位小数, e.g. 6.0 gives "6.00" and 0.995 gives "1.00".
     */
    public static String toTwoDecimals(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
