package cn.cylelia.manager.module.common.bean;

/**
 * 创建分享页的一张分享图片
 */
public class CommonShareImgInfoVO {
    public int Id;           // 在图片列表中的序号
    public String imageUrl;  // 图片地址
    public int isCheck;      // 1：已选中
    public int isShowCode;   // 1：这张图片带二维码
}
