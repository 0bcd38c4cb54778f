/*
 * Plain public-field holder for a user's account values, including the shop it belongs to and a
 * session token.
 */
package cn.cylelia.manager.module.nearby.store.bean;

public class AccountInfo {
	public String user_id;
	public String user_truename;
	public String lastUpdatedate;
	public String belong_sale;
	public int ispush;
	public int shoptype;
	public String belong_mendian;
	public String user_phone;
	public String token_id;
	public String userpic;
}
