/*
 * Holds an area's name, code and pinyin, with Baidu coordinates kept as strings.
 */
package cn.cylelia.manager.module.home.bean;

public class BdMapSelectAddressVO {
	public String AreaText;
	public String AreaCode;
	public String AreaPinYin;
	
	public String baidu_lat;
	public String baidu_lng;
}
