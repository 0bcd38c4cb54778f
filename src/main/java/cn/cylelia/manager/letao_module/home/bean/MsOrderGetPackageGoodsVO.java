/*
 * A selectable product in a package list; IsCheck starts at 0, meaning unselected.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class MsOrderGetPackageGoodsVO {
	
	/**
	 * 商品名称
	 */
	public String ProductName;
	
	/**
	 * 商品skuid
	 */
	public String SkuId;
	
	/**
	 * 是否选中，0不选中，1选中
	 */
	public int IsCheck = 0;
}
