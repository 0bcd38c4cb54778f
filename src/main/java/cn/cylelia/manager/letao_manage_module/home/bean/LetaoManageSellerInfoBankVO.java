/*
 * A bank's code and name; the bank list adapter displays the name.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 乐淘银行对应类
 *
 */
public class LetaoManageSellerInfoBankVO {

	public String code;
	public String name;
}
