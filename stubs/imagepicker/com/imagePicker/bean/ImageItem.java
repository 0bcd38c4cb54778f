// Stand-in for the ImagePicker library's ImageItem: one picked image (its file path), passed between screens as Serializable.
package com.imagePicker.bean;

import java.io.Serializable;

/**
 * 一张图片; 同一路径视为同一张
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 图片路径 (本地文件路径或网络地址) */
    public String path;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
