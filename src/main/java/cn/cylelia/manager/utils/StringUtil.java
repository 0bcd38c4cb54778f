/*
 * Independent static helpers that format strings for display or hand them to system services such
 * as the dialer and the clipboard. Only addToken reads stored state (the saved token_id), and
 * copyText reports through ToastUtil.
 */
package cn.cylelia.manager.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.List;

import cn.cylelia.manager.module.common.bean.CommonUploadImageInfo;

/**
 * 字符串相关工具
 */
public class StringUtil {

    /** 网页地址加上当前token参数 */
    public static String addToken(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String token = SharePre.getInstance(context).getValue("token_id", "");
        // Uses & when the URL already has a query, so "page?a=1" becomes "page?a=1&token=...". An
        // empty stored token still adds "token=".
        return url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token);
    }

    /** 打开拨号界面 */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start as its own task. ACTION_DIAL only fills in the number and
        // needs no call permission.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** 复制到剪贴板，提示“复制成功” */
    public static void copyText(Context context, String text) {
        copyText(context, text, "复制成功");
    }

    /** 复制到剪贴板，并提示tips */
    public static void copyText(Context context, String text, String tips) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        ToastUtil.showText(context, tips);
    }

    /** 手机号中间4位打码：13812345678 -> 138****5678 */
    public static String getFormattedPhone(String phone) {
        // phone must have at least 7 characters or substring throws. The first 3 characters and
        // everything from index 7 are kept.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** 已上传图片的地址，以英文逗号拼接 */
    public static String getImages(List<CommonUploadImageInfo> infos) {
        StringBuilder sb = new StringBuilder();
        for (CommonUploadImageInfo info : infos) {
            if (!TextUtils.isEmpty(info.imageUrl)) {
                // The comma goes only between kept URLs, so entries with an empty imageUrl leave
                // no empty slots: "a", "", "b" gives "a,b".
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(info.imageUrl);
            }
        }
        return sb.toString();
    }

    /** 是否11位手机号 */
    public static boolean isPhoneNumber(String str) {
        return str != null && str.matches("^1\\d{10}$");
    }

    /** str中[start, end)的文字设为color颜色 */
    public static SpannableStringBuilder setSpanString(String str, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** 金额整数部分(小数点前)设为size像素大小，如"12.50"中的"12" */
    public static CharSequence toSpanStringSize(String money, int size) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        int dot = money.indexOf('.');
        // The tail is the dot plus the decimals. For "12.50" the dot is at index 2 and the tail is
        // 3, so only "12" is resized; without a dot the whole string is resized.
        return toSpanStringSize(money, dot < 0 ? 0 : money.length() - dot, size, false);
    }

    /** 除末尾tailLength个字符外的文字设为size大小(dip为true时size单位为dp) */
    public static CharSequence toSpanStringSize(String text, int tailLength, int size, boolean dip) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // A negative tail count is treated as 0. A tail as long as the text gives end 0, so no
        // span is set.
        int end = Math.max(0, text.length() - Math.max(0, tailLength));
        SpannableString span = new SpannableString(text);
        if (end > 0) {
            span.setSpan(new AbsoluteSizeSpan(size, dip), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** 还原html转义字符 */
    public static String translationHtml(String str) {
        if (str == null) {
            return null;
        }
        // "&amp;" is replaced last so that text like "&amp;lt;" ends as "&lt;" rather than being
        // unescaped twice into "<".
        return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
