/*
 * Flat record of one item in a collected page. It holds the id and URL, thirty-day sales, coupon
 * amount, dates, counts and links, commission rates and fees, prices, seller and shop.
 */
package cn.cylelia.manager.module.sourcezone.bean;

public class SearchCollectTmallVO {

	/**
	 * auctionId and sellerId are long, while the other ids and counts here are int.
	 */
	public long auctionId;
	public String auctionTag;
	public String auctionUrl;
	public int biz30day;
	public Object couponActivityId;
	public int couponAmount;
	/**
	 * Coupon start and end times are kept as strings, not parsed dates.
	 */
	public String couponEffectiveEndTime;
	public String couponEffectiveStartTime;
	public String couponInfo;
	public int couponLeftCount;
	public String couponLink;
	public String couponLinkTaoToken;
	public Object couponOriLink;
	public Object couponShortLink;
	public int couponStartFee;
	public int couponTotalCount;
	public int dayLeft;
	public Object debugInfo;
	public int eventCreatorId;
	public String eventRate;
	public int hasRecommended;
	public int hasSame;
	public Object hasUmpBonus;
	public int includeDxjh;
	public Object isBizActivity;
	public int leafCatId;
	public String nick;
	public String pictUrl;
	/**
	 * reservePrice is an int while zkPrice is a double, so the two prices differ in precision.
	 */
	public int reservePrice;
	public double rlRate;
	public int rootCatId;
	public int rootCatScore;
	public Object rootCategoryName;
	public String sameItemPid;
	public long sellerId;
	public String shopTitle;
	public String title;
	public int tk3rdRate;
	public double tkCommFee;
	/**
	 * tkRate is a float, while rlRate, tkCommFee and totalFee are doubles.
	 */
	public float tkRate;
	public double totalFee;
	public int totalNum;
	public Object umpBonus;
	public int userType;
	public Object userTypeName;
	public double zkPrice;
}
