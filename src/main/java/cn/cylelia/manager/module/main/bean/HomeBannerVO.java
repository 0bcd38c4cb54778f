package cn.cylelia.manager.module.main.bean;

/**
 * 首页活动banner对象
 */
public class HomeBannerVO {

    // 活动图片地址
    public String ImageUrl;

    // 活动图片跳转链接地址
    public String LinkUrl;

}
