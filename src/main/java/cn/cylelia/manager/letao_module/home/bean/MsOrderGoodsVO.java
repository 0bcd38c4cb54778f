package cn.cylelia.manager.letao_module.home.bean;

public class MsOrderGoodsVO {

	
	/**
	 * 商品图片
	 */
	public String PictUrl;
	
	/**
	 * 商品名称
	 */
	public String ProductName;
	
	/**
	 * 颜色
	 */
	public String Color;
	
	/**
	 * 预售标题
	 */
	public String PreSaleTitle;
	
	/**
	 * sku名称
	 */
	public String SKUName;
	
	/**
	 * 数量
	 */
	public String BuyCount;
	
	/**
	 * 价格
	 */
	public String BuyPrice;
	
	/**
	 * 原始价格
	 */
	public String OriginalPrice;
	
	/**
	 * 闲购价格
	 */
	public String IntegralAmount;
	
	/**
	 * 商品编码
	 */
	public String ProductCode;
	
	/**
	 * 状态值
	 */
	public String StatusText;
}
