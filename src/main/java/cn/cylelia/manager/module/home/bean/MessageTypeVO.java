/*
 * Holds one message category; SelectMessageTypeAdapter shows its typetitle in each row.
 */
package cn.cylelia.manager.module.home.bean;

public class MessageTypeVO {
	public int id;
	public String typetitle;
	public String firstcontent;
	public long firstaddtime;
	public int unreadnum;
}
