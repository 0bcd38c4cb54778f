/*
 * Restricts EditText input to numeric formats. Both public decimal methods attach the same
 * TextWatcher through addDecimalListener. After every change it runs the text through fixDecimal
 * and writes it back only when the cleaned text differs. makeNotZeroStart is a one-time trim of
 * leading zeros, not a listener.
 */
package cn.cylelia.manager.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框格式限制工具
 */
public class EditTextUtils {

    /**
     * 金额输入：只保留一个小数点、最多两位小数，不能以小数点开头，不能以多个 0 开头
     */
    public static void addTextMoneyListener(EditText editText) {
        addDecimalListener(editText, 2);
    }

    /**
     * 带小数的数值输入（如中奖比率）：规则同金额，最多两位小数
     */
    public static void addNumDecimalListener(EditText editText) {
        addDecimalListener(editText, 2);
    }

    /**
     * 整数输入不以 0 开头：去掉开头的 0，例如 "007" 变为 "7"，"0" 变为空
     */
    public static void makeNotZeroStart(EditText editText) {
        // Counts the leading zeros: "0" gives i = 1 and an empty result, while "100" gives i = 0
        // and no change.
        String text = editText.getText().toString();
        int i = 0;
        while (i < text.length() && text.charAt(i) == '0') {
            i++;
        }
        if (i > 0) {
            editText.setText(text.substring(i));
            // Puts the cursor after the remaining text.
            editText.setSelection(editText.getText().length());
        }
    }

    private static void addDecimalListener(final EditText editText, final int decimals) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String fixed = fixDecimal(text, decimals);
                if (!fixed.equals(text)) {
                    // 替换后会再次回调，此时文本已合法，不会循环
                    s.replace(0, s.length(), fixed);
                }
            }
        });
    }

    /**
     * 规整小数文本，例如 ".5" 变为 "0.5"，"00" 变为 "0"，"1.234" 变为 "1.23"，"1.2.3" 变为 "1.23"
     */
    static String fixDecimal(String text, int decimals) {
        // Builds the result from digits and the first point only; every other character is
        // dropped.
        StringBuilder sb = new StringBuilder();
        boolean hasPoint = false;
        int decimalCount = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                if (hasPoint) {
                    // Later points are skipped, so "1.2.3" keeps "1.2" and then adds 3 as the
                    // second decimal, giving "1.23".
                    continue;
                }
                hasPoint = true;
                if (sb.length() == 0) {
                    // A leading point gets a 0 in front: ".5" becomes "0.5".
                    sb.append('0');
                }
                sb.append(c);
            } else if (c >= '0' && c <= '9') {
                if (hasPoint) {
                    if (decimalCount >= decimals) {
                        // Digits beyond the decimal limit are dropped; with a limit of 2, "1.234"
                        // gives "1.23".
                        continue;
                    }
                    decimalCount++;
                } else if (sb.length() == 1 && sb.charAt(0) == '0') {
                    // 整数部分不能以 0 开头，"05" 变为 "5"
                    sb.setLength(0);
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
