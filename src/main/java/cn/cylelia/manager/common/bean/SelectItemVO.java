/*
 * Serializable drop-down item whose toString returns Key rather than Value, so anything rendering
 * via toString shows the key.
 */
package cn.cylelia.manager.common.bean;

import java.io.Serializable;

/**
 * 下拉框项
 */
public class SelectItemVO implements Serializable {
	/** 项的值 */
	public String Key;
	/** 项的文字 */
	public String Value;

	public int IsCheck;

	/**
	 * 返回项的值
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return Key;
	}
}
