package cn.cylelia.manager.module.sourcezone.bean;

import java.util.List;

public class SearchCollectServerSVO {
    public int BackType;//1 淘宝  2 天猫  3 线报  4 新品推荐
    public List<SuperCategoryVO> ls_category;// 分类
    public List<SuperRebateVO> ls_good;//数据
    /**
     * Rebate percentage for the whole list; as noted, it is 0 for BackType 3 and 4.
     */
    public double storeFanliPerCent;// 超级返利比例 新品推荐 和 线报 都是 0
}
