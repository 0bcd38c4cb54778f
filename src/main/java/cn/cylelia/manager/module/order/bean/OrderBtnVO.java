package cn.cylelia.manager.module.order.bean;

/**
 * Description: 订单下按钮
 * Other activities used
 */
public class OrderBtnVO {
	public String buttontxt;
	public String buttoncode;
}
