/*
 * Order-list response envelope: code, message, refreshed token and a GoodsInfoSecond payload.
 */
package cn.cylelia.manager.module.nearby.store.bean;

public class GoodsInfoS {
	public int code;
	public GoodsInfoSecond data;
	public String message;
	public String token_id;
}
