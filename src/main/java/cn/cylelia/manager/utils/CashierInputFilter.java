/*
 * Restricts typed text to a money amount. It allows only digits and a single decimal point, limits
 * digits after the point, blocks a digit after a lone leading zero, and caps the value at
 * Integer.MAX_VALUE.
 */
package cn.cylelia.manager.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  收银输入过滤器
 */
public class CashierInputFilter implements InputFilter {

    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private static final int POINTER_LENGTH = 2;
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        //验证非数字或者小数点的情况
        Matcher matcher = mPattern.matcher(source);
        if(destText.contains(POINTER)){
            if(!matcher.matches()){
                return "";
            }else {
                if(POINTER.equals(sourceText)){ //只允许一个小数点
                    return "";
                }else if(dend - destText.indexOf(POINTER) > POINTER_LENGTH){
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            if (!matcher.matches()) { return ""; } else {
                if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {
                    return "";
                }else if(ZERO.equals(destText) && !POINTER.equals(sourceText)){
                    return "";
                }
            }
        }

        //判断边界值
        try {
            // The value checked is the current text with the source appended. A paste such as
            // "1..2" matches the pattern but fails parsing, so it is dropped; a result above
            // 2147483647 keeps the old range.
            if(Double.parseDouble(destText + sourceText) > MAX_VALUE){
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            return "";
        }
        // The new text replaces the selected range.
        return sourceText;
    }
}
