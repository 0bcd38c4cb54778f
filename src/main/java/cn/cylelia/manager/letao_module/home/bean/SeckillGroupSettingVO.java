/*
 * Holds the delivery settings for a group or flash-sale product: delivery mode, range, fee,
 * free-shipping price, the store pickup switch, notes and the list of selectable ranges.
 */
package cn.cylelia.manager.letao_module.home.bean;

import java.io.Serializable;
import java.util.List;

public class SeckillGroupSettingVO {
	
	/**
	 * 配送方式 0-自动 1-自主
	 */
	public String sendHomeSwtich;
	
	/**
	 * 配送范围
	 */
	public String AddressRange;
	
	/**
	 * 配送价格 
	 */
	public String AddressFee;
	
	/**
	 * 包邮价格
	 */
	public String sendFree;
	
	/**
	 * 多配送范围的选择
	 */
	public String RangeSelect;
	
	/**
	 * 门店兑换方式 1-开启   其他关闭  门店兑换---不需要填写配送信息
	 */
	public String addressSwtich;
	
	/**
	 * 说明
	 */
	public String readme;
	
	/**
	 * 配送范围
	 */
	public List<Range>  range;
	
	public static class Range implements Serializable {
		
		public String CategoryName;
		
		public String Id;
	
		/**
		 * Returns only the name, so views that render items through toString, such as an
		 * ArrayAdapter, show CategoryName.
		 */
		@Override
		public String toString() {
			return CategoryName;
		}
	}


	
	

}
