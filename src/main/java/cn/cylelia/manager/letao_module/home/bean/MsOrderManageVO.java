package cn.cylelia.manager.letao_module.home.bean;

import java.util.List;

public class MsOrderManageVO {

	/**
	 * 物流公司key
	 */
	public String LogisticsCompanyKey;
	
	/**
	 * 物流公司名称
	 */
	public String LogisticsCompany;
	
	/**
	 * 物流公司单号
	 */
	public String LogisticsNum;
	
	/**
	 * 发货时间
	 */
	public String DeliveryTime;
	
	/**
	 * 闲购金额
	 */
	public String IntegralAmount;
	
	/**
	 * 购买商品数量 可能超过1
	 */
	public String BuyCount;
	
	/**
	 * 实付金额
	 */
	public String RealPayMoney;
	
	/**
	 * 价格
	 */
	public String BuyPrice;
	
	/**
	 * 差价
	 */
	public String DiffNumber;
	
	/**
	 * 下单者ID
	 */
	public String MemberId;
	
	/**
	 * 订单号
	 */
	public String OrderCode;
	
	/**
	 * 评论数量
	 */
	public String Number;
	
	/**
	 * 是否开团
	 */
	public String IsGroup;
	
	/**
	 * 配送方式 0平台配送 1自主配送到家 2上门自取
	 */
	public String Distribution;
	
	/**
	 * 配送方式名称 自动配送 自主配送 上门自取
	 */
	public String DistributionText;
	
	/**
	 * 买家地址
	 */
	public String BuyerAddress;
	
	/**
	 * 收货手机号
	 */
	public String BuyerMobile;
	
	/**
	 * 真实购买使用团参与价
	 */
	public String GroupAfterCouponPrice;
	
	/**
	 * 创建时间
	 */
	public String CreateTime;
	
	/**
	 * 支付时间
	 */
	public String PayTime;
	
	/**
	 * 发货时间
	 */
	public String SendGoodTime;
	
	/**
	 * 退款时间
	 */
	public String PayRefundTime;
	
	/**
	 * 购买者名称
	 */
	public String BuyerName;
	
	/**
	 * 图片
	 */
	public String PictUrl;
	
	/**
	 * 商品名称
	 */
	public String ProductName;
	
	/**
	 * 商品编号
	 */
	public String ProductCode;
	
	/**
	 * 原始价格
	 */
	public String OriginalPrice;
	
	/**
	 * 优惠券结束时间
	 */
	public String CouponEndTime;
	
	/**
	 * 订单状态这里按照备用资料
	 */
	public StatusBean Status;
	
	/**
	 * 买家备注
	 */
	public String BuyerRemark;
	
	/**
	 * 预售标题
	 */
	public String PreSaleTitle;
	
	/**
	 * 某种官方没说的类型
	 */
	public String OrderType;
	
	/**
	 * 配送单规格名称
	 */
	public String SKUName;
	
	/**
	 * 按钮操作列表
	 */
	public List<ButtonBean> ButtonList;
	
	/**
	 * 商品列表
	 */
	public List<MsOrderGoodsVO> ProductList;
	
	public static class StatusBean {
		
		/**
		 * 状态代码
		 */
		public String Status;
		
		/**
		 * 状态名称
		 */
		public String StatusText;
		
		/**
		 * 状态名称颜色
		 */
		public String Color;
		
	}
	
	public static class ButtonBean {
		
		/**
		 * 操作名称
		 */
		public String Text;
		
		/**
		 * 操作名称代码
		 */
		public String OPCode;
		
	}
}
