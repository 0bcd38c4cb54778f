/*
 * Holds one period's order count, order money and send-money figures as text.
 */
package cn.cylelia.manager.module.nearby.store.bean;

public class Business {
	public String order_num;
	public String order_money;
	public String end_money_send;
}
