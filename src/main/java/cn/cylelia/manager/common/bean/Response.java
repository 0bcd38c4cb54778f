/*
 * Plain public-field holder that CommonRequestCallBack fills from a JSON reply; a non-empty
 * token_id is persisted.
 */
package cn.cylelia.manager.common.bean;

public class Response {

	public int code;
	public String message;
	public String token_id;
	public String data;
}
