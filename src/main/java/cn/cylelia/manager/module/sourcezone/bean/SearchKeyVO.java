/*
 * Holds search-key rows; SearchKeyAdapter shows each inner list's first string.
 */
package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class SearchKeyVO {
    public List<List<String>> result;
}
