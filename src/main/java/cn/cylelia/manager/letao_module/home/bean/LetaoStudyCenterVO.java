/*
 * One study center course: its numeric id, picture, title, subtitle and the link opened on click.
 */
package cn.cylelia.manager.letao_module.home.bean;

public class LetaoStudyCenterVO {
	
	/**
	 * 课程id
	 */
	public int id;
	
	/**
	 * 图片地址
	 */
	public String picUrl;
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 副标题
	 */
	public String titleDes;
	
	/**
	 * 点击链接
	 */
	public String url;
}
