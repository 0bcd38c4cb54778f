/*
 * Wraps a data object holding navigator categories and a page of SearchCollectTmallVO items.
 */
package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class SearchCollectTmallSVO {
    public DataBean data;

    public static class DataBean {
        public List<SuperCategoryVO> navigator;
        public List<SearchCollectTmallVO> pageList;
    }
}
