/*
 * One payment-code row; IsExist starts at 0, which the adapter shows as not uploaded.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

public class LetaoPayCodeVO {

	public String Title;
	public String paymentCode;
	public String ButtonText;
	public String ButtonStatus;
	public int IsExist = 0;
}
