/*
 * Sorts a list of strings in place into ascending natural order and returns that same list.
 */
package cn.cylelia.manager.utils;

import java.util.Collections;
import java.util.List;

/**
 * 签名参数排序
 */
public class SortUtil {

    /** 参数名按字典序(升序)排序，原列表排序后返回 */
    public static <T extends List<String>> T listSort(T list) {
        Collections.sort(list);
        return list;
    }
}
