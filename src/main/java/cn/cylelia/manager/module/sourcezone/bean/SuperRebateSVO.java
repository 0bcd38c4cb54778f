/*
 * Pairs a category list with a list of SuperRebateVO goods.
 */
package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class SuperRebateSVO {
    public List<SuperCategoryVO> ls_category;// 分类
    public List<SuperRebateVO> ls_good;//数据
}
