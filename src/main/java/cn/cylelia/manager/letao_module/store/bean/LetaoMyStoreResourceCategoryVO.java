/*
 * Holds category names as a plain list of strings.
 */
package cn.cylelia.manager.letao_module.store.bean;

import java.util.List;

public class LetaoMyStoreResourceCategoryVO {

    public List<String> categories;
}
