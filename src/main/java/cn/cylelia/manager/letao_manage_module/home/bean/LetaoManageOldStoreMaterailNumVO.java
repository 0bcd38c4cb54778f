/*
 * Pairs a merchant number with a store id, both held as strings.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

public class LetaoManageOldStoreMaterailNumVO {

	/**
	 * 商户号
	 */
	public String PayCode;

	/**
	 * storeId
	 */
	public String StoreId;
}
