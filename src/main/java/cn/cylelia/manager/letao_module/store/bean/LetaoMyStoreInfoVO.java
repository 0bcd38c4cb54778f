package cn.cylelia.manager.letao_module.store.bean;

public class LetaoMyStoreInfoVO {

    /**
     * These snake-case keys differ from the capitalised ones used by the other store beans.
     */
    public String avatar; //"店铺头像地址", 店铺id
    public String store_name; //"店铺名字",
    public String mobile; //"联系方式",
    public String address; //"门店地址",
    public String shop_activity_content ;//"商家公告",
    /**
     * This defaults to 0, so the notice stays hidden when the key is missing.
     */
    public int isShow_activity_content ; //"是否显示商家公告 0 不显示 1 显示",
    public String open_time ; // "营业时间"
    public String old_close_time ; ///转换前下班时间 只在编辑界面显示
    public String old_mrest_end_time ; //"转换前休息结束",
    public String old_mrest_star_time ; //"转换前休息开始",
    public String old_open_cycle_txt ;//"转换前周期文字",
    public String old_open_time ; //"转换前开店时间",
    public String active;

}
