package cn.cylelia.manager.module.sourcezone.bean;

/**
 * 超级返利
 */
public class SuperRebateVO {
    public String title;//标题
	public int biz30day;//月销
	public int userType;//0淘宝  1天猫
	public String pictUrl;//图片
	public String nick;//店铺
	public double zkPrice;//原价
	/**
	 * Shown without a currency sign by SuperRebateAdapter, while zkPrice is drawn struck through.
	 */
	public double salePrice;
	public String share_json;//分享json
	public String auctionUrl;//商品完整链接  点击购买
	public double rate;//利润比例
	public double directMoney;//直接减额度
	public double totalProfit;//总利润
	public double storeProfit;//佣金额度
	public double eventRate;//利润分配比例 独家拼凑字段
	public double sortWeight; //排序权重
	public int rateType;//是否是超级大卖场的券 (1为超级券需显示详情图标；0 非超级券，不显示)  独家拼凑字段
	public double tkCommFee;// 用于除去店铺返利 真实佣金反推
	public double tkRate;//淘宝客佣金比例
}
