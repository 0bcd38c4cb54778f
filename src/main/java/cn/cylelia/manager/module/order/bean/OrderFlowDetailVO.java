package cn.cylelia.manager.module.order.bean;

import java.util.List;

/**
 * Description: 订单流程信息
 * Other activities used
 */
public class OrderFlowDetailVO {


    /**
     * Images : []
     * OperatedName : Android
     * Remark : 买家申请退款
     * BeginStatus : 交易成功
     * EndStatus : 待申请退款
     * ProductID : 0
     * PayTypeName : 隐藏支付方式
     * Money : 0
     */
    public List<String> Images;
    public String OperatedName;
    public String Remark;
    public String BeginStatus;
    public String EndStatus;
    public int ProductID;
    public String CreateTime;
    public String PayTypeName;
    public String Money;
    public String typeName;

}
