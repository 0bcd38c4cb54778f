/*
 * Bank card number, bank name and card type, each stored as a string.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

public class LetaoManageBankCardVO {

	public String bank_card_number;
	public String bank_name;
	public String bank_card_type;
}
