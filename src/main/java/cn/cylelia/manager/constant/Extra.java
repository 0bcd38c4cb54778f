/*
 * Key names for Intent extras passed between screens, so sender and receiver share one spelling;
 * look values up through these fields rather than retyping the strings. ShowImage groups the keys
 * for an image list and a position within it.
 */
package cn.cylelia.manager.constant;

public class Extra {
	public static final String MESSAGE_TIME = "message_time";
	public static final String MESSAGE_TITLE = "message_title";
	public static final String MESSAGE_CONTENT = "message_content";
	public static final String MESSAGE_ID = "message_id";
	public static final String TITLE = "title";
	public static final String URL = "url";// url地址
	public static final String FROMTYPE = "fromtpe";// 广告来源
	public static final String INFO = "info";// 跳转的绑定信息
	public static final String TOKEN = "token";// token
	public static final String PRODUCT_ID = "product_id";// product_id
	public final static String NEED_BACK = "need_back";// 返回
	public final static String PLAT_USER_ID = "plat_user_id";// 第三方登陆id
	public final static String PLAT_CODE = "plat_code";// 第三方登陆平台
	public final static String IS_THIRD_LOGIN = "is_third_login";// 判断是否第三方登陆
	public final static String COUPON_ID = "coupon_id";//优惠券ID
	public final static String ORDER_CODE = "order_code";//取件码
	public final static String STORE_LIST = "store_list";//门店列表

	/**
	 * Nested so the image keys stay apart from the message and login keys above.
	 */
	public static class ShowImage {
		public static final String IMAGES = "images";
		public static final String POSITION = "position";
	}

}
