package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 乐淘图片上传后获取图片代码和id
 *
 */
public class LetaoTempInsertVO {

	/**图片代码*/
	public String imageCode;
	
	/**乐淘图片上传后的id*/
	public String id;
}
