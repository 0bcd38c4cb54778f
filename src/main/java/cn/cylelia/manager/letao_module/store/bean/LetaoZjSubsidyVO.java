package cn.cylelia.manager.letao_module.store.bean;

/**
 * subsidy_type (1补贴  2 退款) refund
 */

/**
 * {
 "add_time":"2018年10月15日",
 "money":"34.5",
 "subsidy_type":"1",
 "pay_type":"3",
 "refund":"退款订单号"
 }
 */
public class LetaoZjSubsidyVO {

    public String add_time;
    public String money;
    public String order_no;
    public String pay_type;
    /**
     * This is text: "1" marks a subsidy and "2" a refund, in which case refund holds the refund
     * order number.
     */
    public String subsidy_type;
    public String refund;
}
