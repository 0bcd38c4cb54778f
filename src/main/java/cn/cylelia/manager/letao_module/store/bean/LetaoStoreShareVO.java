/*
 * Carries the share link, store name, avatar and share text.
 */
package cn.cylelia.manager.letao_module.store.bean;

public class LetaoStoreShareVO {

    public String share_url;
    public String store_name;
    public String avatar ;
    public String share_content ;
}
