package cn.cylelia.manager.module.order.bean;

/**
 * Description:申请退换货基本信息
 * Other activities used
 */
public class ApplyReturnExchangeBasicInfoVO {
    // 退款金额
    public double TuiHuanMoney;
    //是否有运费险[0:没有运费险;1:有运费险] 1
    public int IsChangeRate;
    //美物限制描述 '5次机会'
    public String Mdlimit;
    //美物限制剩余描述  剩余5次  剩余0次
    public String MdResidueLimit;
    //运费险增加文字
    public String YunFeiChangeMsg;
    //质量描述
    public String zhiliang_detail;
    //非质量描述
    public String feizhiliang_detail;
}
