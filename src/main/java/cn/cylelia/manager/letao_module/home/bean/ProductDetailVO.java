package cn.cylelia.manager.letao_module.home.bean;

import java.util.List;

public class ProductDetailVO {
	
	/**
	 * 是否闲购
	 */
	public String IsXianGou="";
	
	/**
	 * 闲购数量
	 */
	public String XianGouNumber="";
	
	/**
	 * 开团商品编号--是否为预售
	 */
	public String GroupIsPreSale;
	
	/**
	 * 开团商品编号--提前付款
	 */
	public String GroupPreDays;
	
	/**
	 * 开团单价销售
	 */
	public String GroupSinglePrice;
	
	/**
	 * 开团商品编号--商品参团价
	 */
	public String GroupAfterCouponPrice;
	
	/**
	 * 开团商品编号--人数
	 */
	public String GroupPeopleNumber;
	
	/**
	 * 用户类型 1好货源 2壕易通 11壕客记 
	 */
	public String UserType;
	
	/**
	 * 货源类型
	 */
	public String HuoYuanType;
	
	/**
	 * 唯一id
	 */
	public String ItemId;
	
	/**
	 * 商品编号
	 */
	public String ProductNO;
	
	/**
	 * 商家ID
	 */
	public String StoreId;
	
	/**
	 * 商品名称
	 */
	public String ProductName;
	
	/**
	 * 商品类型
	 */
	public String ProductType;
	
	/**
	 * 商品类型名称
	 */
	public String ProductTypeName;
	
	/**
	 * 商品图片
	 */
	public String PictUrl;
	
	/**
	 * 商品原始价格
	 */
	public String OriginalPrice;
	
	/**
	 * 售卖价格用户看到
	 */
	public String AfterCouponPrice;
	
	/**
	 * 在售数量
	 */
	public String SaleCount;
	
	/**
	 * 优惠内容 满减：满30减8
	 */
	public String DisCountInfo;
	
	/**
	 * 优惠券面额
	 */
	public String Counpon;
	
	/**
	 * 是否外卖
	 */
	public String IsDistribution;
	
	/**
	 * 运营模式 1平台配送：无论上架或不上架都会展示
	 */
	public String DeliveryType;
	
	/**
	 * 承接方 serve=霸王餐服务商; partners=霸王餐合作商
	 */
	public String DeliverySubType;
	
	/**
	 * 配送方式 两种：team=城市联盟  distance=直线距离
	 */
	public String RangeType;
	
	/**
	 * 承接方 serve=霸王餐服务商; partners=霸王餐合作商
	 */
	public String RangeSubType;
	
	/**
	 * 使用与配送方式都是50元
	 */
	public String AddressRange;
	
	/**
	 * 补贴；该商品补贴固定金额 使用并且可以卖家设置
	 */
	public String AddressFee;
	
	/**
	 * 商品配送地址ID
	 */
	public String DeliveryAddressID;
	
	/**
	 * 跳转链接1
	 */
	public String H5ItemUrl;
	
	/**
	 * 跳转链接2
	 */
	public String ItemUrl;
	
	/**
	 * 优惠券结束时间
	 */
	public String CouponEndTime;
	
	/**
	 * 优惠券开始时间
	 */
	public String CouponStartTime;
	
	/**
	 * 优惠券链接
	 */
	public String CouponClickUrl;
	
	/**
	 * 商品状态 OnSale OnLine SoldOut WaitSale
	 */
	public String ProductStatu;
	
	/**
	 * 商品库存数量
	 */
	public String ProductStockNumber;
	
	/**
	 * 收益
	 */
	public String Profit;
	
	/**
	 * 商品天数
	 */
	public String ProductDays;
	
	/**
	 * 商品天数展示文字
	 */
	public String ProductDaysShow;
	
	/**
	 * 联系电话
	 */
	public String Mobile;
	
	/**
	 * 卖家名称
	 */
	public String Contact;
	
	/**
	 * 结束时间
	 */
	public String EndTime;
	
	/**
	 * 地址
	 */
	public String Address;
	
	/**
	 * 是否显示做活动 无值为显示，有值为不显示
	 */
	public String IsShowNew;
	
	/**
	 * 运费重量
	 */
	public String Weight;
	
	/**
	 * 商品的SKU
	 */
	public List<SkuItemBean> MiaoShaProductSKUlist;
	
	/**
	 * 图文详情
	 */
	public List<String> SmallImages;
	
	/**
	 * 图片详情
	 */
	public String RemarkImages;
	
	/**
	 * 文字详情
	 */
	public String Remark;

	public static class SkuItemBean {
		/**
		 * 闲购标签
		 */
		public boolean focus;
		public int SkuViewId;
		public String Id = "";
		public String UserType="";
		public String ProductNO="";
		public String SKUImageUrl="";
	    public String SKUName="";
	    public String AfterCouponPrice="";
	    public String OriginalPrice="";
	    public String StockNumber="";
	    public String GroupSinglePrice="";
	    public String GroupAfterCouponPrice="";
	}
}
