package cn.cylelia.manager.module.order.bean;

import java.util.List;

/**
 * Description: 订单明细
 * Other activities used
 */
public class OrderDetailVO {
	//订单编号
	public String order_number;
	//订单id
	public String id;
	//订单总数量
	public String orderCount;
	//订单创建时间
	public String createtime;
	//订单状态描述
	public String status;
	//订单状态码
	public String status_code;
	//订单价格
	public String money;
    //提示信息
    public String remind_msg;
    //总的税费
    public String total_taxratemoney;
    //订单商品集合
    public List<LittleOrderVO> list;
    //用户名字
    public String consignee;
    //用户电话
    public String phone;
    //用户地址
    public String address;
    //支付方式
    public String pay_method;
    //买家留言
    public String remark;
    //运费
    public String freight;
    //服务费
    public String service_charge;
    //直减金额
    public String totalreduce_money;
    //运费险金额
    public String freight_insurance;
    //除了直减金额和运费险之外的>=100元优惠券的金额
    public String zj_couponmoney;
    //运费险金额
    public String yunfeixian_couponmoney;
    //总的优惠金额
    public String totalmemberyouhuimoney;
    //总的购物金额
    public String total_money;

}
