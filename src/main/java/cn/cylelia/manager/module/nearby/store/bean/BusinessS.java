/*
 * Turnover response envelope parsed by fastjson: status code, message, refreshed token and
 * Business rows.
 */
package cn.cylelia.manager.module.nearby.store.bean;

import java.util.List;

public class BusinessS {
	public int code;
	public List<Business> data;
	public String token_id;
	public String message;
}
