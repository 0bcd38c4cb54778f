// Stand-in for the ImagePicker library's CropImageView: only its crop-frame shape setting (Style), which ImagePicker.setStyle takes.
package com.imagePicker.view;

/**
 * 裁剪框设置. 这里的选图是多选, 多选不裁剪, 所以只保留裁剪框形状供 {@link com.imagePicker.ImagePicker#setStyle(Style)} 记录.
 */
public class CropImageView {

    /** 裁剪框形状 */
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
