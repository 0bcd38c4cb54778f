/*
 * Rounds and formats numbers through a BigDecimal built from Float.toString or Double.toString.
 * Rounding therefore applies to the shortest decimal text, not the binary value, and halves round
 * up. Two regexes validate number strings and strip HTML tags.
 */
package cn.cylelia.manager.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 金额、数字格式化工具
 */
public class MathUtil {

    /** 整数或小数，可带负号，例如 "12"、"0.5"、"-3.25" */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    /** 标题中的 HTML 标签，例如淘宝搜索结果里的 &lt;span class=H&gt; */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    /**
     * 保留一位小数（四舍五入），例如 7.4f 得 "7.4"，37f 得 "37.0"
     */
    public static String getOneFloat(float value) {
        // For example, 0.15f becomes "0.15" first, and HALF_UP then gives "0.2".
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留两位小数（四舍五入），例如 3.456f 得 3.46
     */
    public static float getTwoFloat(float value) {
        // The result goes back to float, so trailing zeros are lost: 2.50 prints as "2.5".
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 保留两位小数（四舍五入），例如 9.005 得 9.01
     */
    public static double getTwoDouble(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 保留两位小数的字符串，总是两位，例如 20.5 得 "20.50"，0 得 "0.00"
     */
    public static String getTwoDoubleString(double value) {
        // toPlainString keeps scale 2 and never uses exponent form.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 最多两位小数的字符串，去掉末尾的 0，例如 18.0 得 "18"，12.50 得 "12.5"
     */
    public static String getTwoStringDouble(double value) {
        BigDecimal bd = new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 100.00 into 1E+2 with scale -2; setScale(0) brings it back to
        // 100 with scale 0.
        if (bd.scale() < 0) {
            bd = bd.setScale(0);
        }
        return bd.toPlainString();
    }

    /**
     * 是否为数字（整数或小数）
     */
    public static boolean isNumber(String str) {
        // The input is trimmed, so " 12 " passes; a plus sign is not allowed, and ".5" and "5."
        // both fail.
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    /**
     * 去掉标题中的 HTML 标签，null 返回空串
     */
    public static String clearChar(String str) {
        if (str == null) {
            return "";
        }
        // Removes everything from each < to the next >, so "a<b>c</b>" becomes "ac".
        return HTML_TAG.matcher(str).replaceAll("").trim();
    }
}
