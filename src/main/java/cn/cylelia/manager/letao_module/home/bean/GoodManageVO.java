/*
 * Describes one product row in goods management. It carries display fields, price and stock, the
 * listing status, the action buttons offered for the row and the data used when sharing it. Nearly
 * every field is a public String, so prices and stock arrive as text and must be parsed by the
 * code that uses them. ButtonList and ShareInfo are nested beans that hold no defaults, so they
 * stay null when the response leaves them out.
 */
package cn.cylelia.manager.letao_module.home.bean;

import java.util.List;

public class GoodManageVO {
	
	/**
	 * 用户类型1好货源 2壕客记
	 */
	public int UserType;
	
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
	public String ProductNO;
	
	/**
	 * 最低SKU在售询单 单个时这里是0
	 */
	public String AfterCouponPrice;
	
	/**
	 * 原始价格
	 */
	public String OriginalPrice;
	
	/**
	 * 上架时间
	 */
	public String ShowTime;
	
	/**
	 * 优惠券结束时间
	 */
	public String CouponEndTime;
	
	/**
	 * 上架状态：OnSale=上架中，WaitSale=待上架，SoldOut=已下架
	 */
	public String ProductStatu;
	
	/**
	 * 库存
	 */
	public String ProductStockNumber;
	
	/**
	 * 闲购信息
	 */
	public String XianGouInfo;
	
	/**
	 * 预售标题
	 */
	public String PreSaleTitle;
	
	/**
	 * 数组列表
	 */
	public List<ButtonListBean> ButtonList;
	
	/**
	 * 分享信息
	 */
	public ShareInfoBean ShareInfo;
	
	public static class ButtonListBean {
		
		/**
		 * 操作名称
		 */
		public String Text;
		
		/**
		 * 操作代码
		 */
		public String OPCode;
	}

	public static class ShareInfoBean {
		
		/**
		 * 分享图片
		 */
		public String PictUrl;
		
		/**
		 * 商品链接
		 */
		public String ItemUrl;
		
		/**
		 * xcxid
		 */
		public String XCXID;
		
		/**
		 * 口令内容
		 */
		public String PasteContent;
		
		/**
		 * 分享内容
		 */
		public String Info;
		
		/**
		 * 分享展示图片
		 */
		public String SharePictUrl;
	}
	
}
