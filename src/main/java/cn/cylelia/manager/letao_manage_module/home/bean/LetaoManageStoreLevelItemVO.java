/*
 * One store-level row: title, icon URL, count, remaining-count text and remark.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

public class LetaoManageStoreLevelItemVO {

	public String tilte;
	public String imageUrl;
	public String count;
	public String residueCountInfo;
	public String remark;
}
