package cn.cylelia.manager.module.order.bean;

/**
 * Description: 服务器返回的图片地址
 * Other activities used
 */
public class UploadImageData {
    public String image_url;
}
