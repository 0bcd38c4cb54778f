/*
 * Holds three lists of key/value category entries.
 */
package cn.cylelia.manager.letao_module.shakecar.bean;

import java.io.Serializable;
import java.util.List;

public class LetaoShakeCarStartDetailCategoryVO {
    public List<CategoryBean> first;
    public List<CategoryBean> third_p2;
    public List<CategoryBean> third_p1;

    public static class CategoryBean implements Serializable {
        public String Key;
        public String Value;

        /**
         * Returns Key, so views that label entries by toString show the key rather than the value.
         */
        @Override
        public String toString() {
            return Key;
        }
    }
}
