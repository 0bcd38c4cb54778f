package cn.cylelia.manager.letao_module.home.bean;

import java.util.List;

public class GoodsTypeSpikeDurationVO {
	
	public List<ItemBean> category;	
	public List<ItemBean> day;
	
	public static class ItemBean {
		/**
		 * ID类型 
		 * 0 所有分类id
		 * -2 闪购 -1 爆款 -3 精惠 -4 精选
		 * 或者普通的所有分类id
		 */
		public String Id;
		
		/**
		 * 分类名称
		 */
		public String CategoryName;
	}
}
