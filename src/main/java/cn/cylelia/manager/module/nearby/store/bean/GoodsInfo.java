/*
 * One order row in the order list: number, shop, address, creation time, payment method and three
 * money amounts, all as text.
 */
package cn.cylelia.manager.module.nearby.store.bean;

public class GoodsInfo {
	public String order_no;
	public String shop_name;
	public String order_address;
	public String createtime;
	public String payemethod;
	public String End_money_both;
	public String end_money_real;
	public String end_money_send;
}
