/*
 * Query parameters for a paged coupon search, starting from page 1.
 */
package cn.cylelia.manager.letao_module.shakecar.bean;

public class LetaoBigTurntableCouponParameterVO {
	public String mobile = "";
	public int pageIndex = 1;
/** 1=已核销；2=已失效	int */	public int searchType;
}
