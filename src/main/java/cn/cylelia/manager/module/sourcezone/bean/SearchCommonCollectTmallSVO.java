/*
 * Same shape as SearchCollectTmallSVO, but its navigator holds CommonCategoryVO groups with their
 * sub-categories.
 */
package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class SearchCommonCollectTmallSVO {
    public DataBean data;

    public static class DataBean {
        public List<CommonCategoryVO> navigator;
        public List<SearchCollectTmallVO> pageList;
    }
}
