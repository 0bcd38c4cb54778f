/*
 * Province region entry holding its list of City entries.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

import java.util.List;

public class Province extends BaseItem {
	public List<City> items;// 城市列表
}
