/*
 * Holds a store's name, address and avatar, with Baidu coordinates kept as strings.
 */
package cn.cylelia.manager.module.home.bean;

public class BdMapStoreVO {
	public String store_name;
	public String address;
	public String Avatar;
	
	public String baidu_lat;
	public String baidu_lng;
}
