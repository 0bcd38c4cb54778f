package cn.cylelia.manager.module.order.bean;

import java.util.List;

/**
 * Description: 小订单信息
 * Other activities used
 */
public class LittleOrderVO {
	//小订单图片
	public String image;
	//小订单id
	public String id;
	//小订单名字
	public String name;
	//小订单详情
	public String detail;
	//商品属性
	public String property;
	//商品个数
	public String count;
	//商品价格
	public String money;
	//订单状态
	public String status;
	//商品的折扣
	public String Tmoney;
	//美店惠省了钱
	public String afterreduce_money;
	//小订单按钮
	public List<OrderBtnVO> smallorder_btnlist;
    //商品类型
    public String orderlist_type;
}
