/*
 * Top level of the business-scope tree, holding second-level children; toString returns text as
 * its display label.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

import java.util.List;

/**
 * 商户经营范围分类列表
 *
 */
public class LetaoManageScopeBusinessGradeOneVO {

	public String id;
	public String text;
	
	public List<LetaoManageScopeBusinessGradeTwoVO> children;

	@Override
	public String toString() {
		return text;
	}
	
	
}
