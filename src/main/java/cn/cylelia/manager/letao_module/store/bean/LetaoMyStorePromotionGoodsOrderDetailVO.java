package cn.cylelia.manager.letao_module.store.bean;

public class LetaoMyStorePromotionGoodsOrderDetailVO {

    //    "PayMoney": "支付金额",
//            "OrderCode" : "订单编号",
//            "OrderStatus" : "订单状态",
//            "CreateTime" : "创建时间",
//            "PreFree" : "佣金",
//            "SettlementTime" : "结算/失效时间",
//            "TotalCommissionRat" : "总收益/总预估效果 （不带小数）",
//            "SettlementMoney" : "结算金额 （无佣金时显示）",
//            "SettlementPreFree" : "结算金额/预估效果（带小数）",
//            "IsPDDTurnaroundDrawOrder" : "是否是单品推广订单",
//            "PromotersName" : "单品推广员昵称",
//            "TaoBaoOrderStatus":"淘宝的订单状态",
//            "TaoBaoOrderStatusColor":"淘宝的订单状态颜色"
    public int IsPDDTurnaroundDrawOrder; //1 ( 是 ) 0 ( 否 )
    public String PayMoney ;
    public String OrderCode;
    public String OrderStatus;
    public String CreateTime;
    public String PreFree;
    public String SettlementTime;
    /**
     * This has no decimals while SettlementPreFree has them, so the two cannot be compared as
     * text.
     */
    public String TotalCommissionRat;
    public String SettlementMoney;
    public String SettlementPreFree;

    public String ProPicture;
    public String ProName;
    public String StoreName;
    public String PromotersName;
    public String TaoBaoOrderStatus;
    public String TaoBaoOrderStatusColor;



}
