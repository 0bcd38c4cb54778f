/*
 * District region entry with no child list and no fields beyond BaseItem.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

public class District extends BaseItem {
}
