/*
 * Middle level of the business-scope tree, holding third-level children; toString returns its
 * text.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

import java.util.List;

/**
 * 商户经营范围层级
 *
 */
public class LetaoManageScopeBusinessGradeTwoVO {

	public String id;
	public String text;
	
	public List<LetaoManageScopeBusinessGradeThreeVO> children;
	@Override
	public String toString() {
		return text;
	}
}
