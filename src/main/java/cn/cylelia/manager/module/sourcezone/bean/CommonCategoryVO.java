/*
 * Pairs a top-level category id with its SuperCategoryVO sub-category list.
 */
package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class CommonCategoryVO {
    public String id; //顶级ID
    public List<SuperCategoryVO> subIds;// 栏目集合
}
