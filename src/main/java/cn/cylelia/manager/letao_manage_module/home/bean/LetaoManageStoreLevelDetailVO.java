/*
 * Store-level detail made of name, level, colour, type and instruction-URL strings, plus two
 * groups. Each group holds a title, a remark and the item list that the store-level adapter
 * renders.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

import java.util.List;

public class LetaoManageStoreLevelDetailVO {

	public String StoreName;
	public String StoreLevelName;
	public String StoreLevelColor;
	public String StoreLvel;
	public String StoreType;
	public String LevelinstructionUrl;
	public StoreLevelBean StoreLevelMain;
	public StoreLevelBean StoreLevelLess;

	public static class StoreLevelBean {
		public String title;
		public String remark;
		public List<LetaoManageStoreLevelItemVO> list;
	}
}
