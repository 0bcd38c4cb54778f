/*
 * Holds one image being uploaded: its local file path, the view that shows it, and the remote
 * address filled in after upload.
 */
package cn.cylelia.manager.module.common.bean;

import cn.cylelia.manager.common.view.CommonUploadImageView;

/**
 * 一张待上传图片：本地路径、显示它的控件、上传成功后的地址
 */
public class CommonUploadImageInfo {
    public String filePath;
    public CommonUploadImageView imageView;
    public String imageUrl;
}
