/*
 * One image category to upload; isRequired defaults to "", which the list adapter treats as not
 * required.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 进件需上传的图片资料
 *
 */
public class LetaoManageAccessLicenceVO {

	public String imageCategoryCode;
	public String imageCategoryName;
	public int imageExist;// 是否存在 0 不存在 1存在
	public String isRequired = "";
	public String limitSize;// 上传图片大小限制
}
