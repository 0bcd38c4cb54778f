/*
 * Reads the clipboard's first item as trimmed text. It returns an empty string whenever there is
 * nothing to read or an exception occurs.
 */
package cn.cylelia.manager.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 文本工具
 */
public class TextsUtil {

    /**
     * 读取剪切板第一条内容的文本（去掉首尾空白）；剪切板为空或读取失败时为空串
     */
    public static String getShearPlateContent(Context context) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null || !cm.hasPrimaryClip()) {
                return "";
            }
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return "";
            }
            // coerceToText also turns a Uri or Intent item into text, so non-text clips still give
            // a string.
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text == null ? "" : text.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
