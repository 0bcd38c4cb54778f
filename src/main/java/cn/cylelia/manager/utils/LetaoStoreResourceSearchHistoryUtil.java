/*
 * Keeps a list of recent searches as a JSON string array under one SharePre key. Reads parse it
 * with fastjson and fall back to a new empty list when the data is missing or broken. Adding reads
 * the current list, moves the entry to the front, trims it to MAX_COUNT and writes the whole array
 * back.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐淘我的店铺资源搜索记录，以 JSON 数组存在 SharePre 中，最新的在前
 */
public class LetaoStoreResourceSearchHistoryUtil {

    /** 最多保存的条数 */
    private static final int MAX_COUNT = 10;

    /**
     * 读取搜索记录，最新的在前；没有记录时为空列表
     */
    public static List<String> getSearchHistoryContentInfo(Context context) {
        String json = SharePre.getInstance(context).getValue(SharePre.LETAO_MY_STORE_RESOURCE_SEARCH_HISTORY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<String>();
        }
        try {
            List<String> list = JSON.parseArray(json, String.class);
            return list == null ? new ArrayList<String>() : list;
        } catch (Exception e) {
            return new ArrayList<String>();
        }
    }

    /**
     * 添加一条搜索记录：空内容忽略；已有的相同内容移到最前；超过 10 条时去掉最旧的
     */
    public static void addSearchContent(Context context, String content) {
        if (content == null || TextUtils.isEmpty(content.trim())) {
            return;
        }
        content = content.trim();
        List<String> list = getSearchHistoryContentInfo(context);
        // remove(Object) drops the first equal string; for example, ["b","a"] plus "a" becomes
        // ["a","b"].
        list.remove(content);
        list.add(0, content);
        // Trims from the end, where the oldest entries sit.
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        SharePre.getInstance(context).setValue(SharePre.LETAO_MY_STORE_RESOURCE_SEARCH_HISTORY, JSON.toJSONString(list));
    }

    /**
     * 清空搜索记录
     */
    public static void removeContent(Context context) {
        SharePre.getInstance(context).remove(SharePre.LETAO_MY_STORE_RESOURCE_SEARCH_HISTORY);
    }
}
