/*
 * Holds a goods-management response: per-status counts used as tab headers, plus the goods list
 * shown under them.
 */
package cn.cylelia.manager.letao_module.home.bean;

import java.util.List;

public class GoodManageSVO {
	
	public List<CountInfoListBean> CountInfoList;
	
	public List<GoodManageVO> DataList;
	
	public static class CountInfoListBean {
		
		/**
		 * 状态值
		 */
		public String ProductStatu;
		
		/**
		 * 数量
		 */
		public String ProductNumber;
		
		/**
		 * TAB标题
		 */
		public String StatuText="";
	}
}
