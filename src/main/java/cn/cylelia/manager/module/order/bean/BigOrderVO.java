package cn.cylelia.manager.module.order.bean;

import java.util.List;

/**
 * Description: 大订单信息
 * Other activities used
 */
public class BigOrderVO {
	//订单编号
	public String order_number;
	//订单id
	public String id;
	//订单创建时间
	public String createtime;
	//订单状态描述
	public String status;
	//订单状态码
	public String status_code;
	//订单价格
	public String money;
	//订单总数量
	public String orderCount;
	//大订单按钮
	public List<OrderBtnVO> bigorder_btnlist;
	//小订单列表
	public List<LittleOrderVO> list;
}
