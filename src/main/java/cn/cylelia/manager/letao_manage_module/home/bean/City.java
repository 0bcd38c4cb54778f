/*
 * City region entry holding its list of District entries.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

import java.util.List;

public class City extends BaseItem {
	public List<District> items;
}
