/*
 * Describes a seller's pickup address: its name, store, contact, range and fee, plus coordinates
 * in two map systems. Every field is a String, so ranges, fees and coordinates must be parsed
 * before use. Its comments mark the fee and coordinates as internal values, used when an order
 * picks a fixed fee by distance.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class PickUpAddressVO {

	/**
	 * 卖家自提地址ID
	 */
	public String  Id;
	
	/**
	 * 卖家自提地址名称
	 */
	public String  AddressName;
	
	/**
	 * 卖家ID
	 */
	public String  StoreId;
	
	/**
	 * 详细地址
	 */
	public String  Address;
	
	/**
	 * 联系方式
	 */
	public String  Contact;
	
	/**
	 * 联系电话
	 */
	public String  Mobile;
	
	/**
	 * 适用类型半径公里
	 */
	public String  AddressRange;
	
	/**
	 * 半径范围
	 */
	public String  Range;
	
	/**
	 * 程序自用，订单生成时需要按距离判断使用哪一个固定费
	 */
	public String  AddressFee;
	
	/**
	 * 程序自用，百度地图经度
	 */
	public String  baidu_lng;
	
	/**
	 * 程序自用，百度地图纬度
	 */
	public String  baidu_lat;
	
	/**
	 * 程序自用，腾讯地图经度
	 */
	public String  tencent_lng;
	
	/**
	 * 程序自用，腾讯地图纬度
	 */
	public String  tencent_lat;
	
	/**
	 * 二级地址
	 */
	public String SubAddress;
}
