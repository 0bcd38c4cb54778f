/*
 * Leaf level of the business-scope tree; toString returns its text.
 */
package cn.cylelia.manager.letao_manage_module.home.bean;

/**
 * 商户经营范围层级
 *
 */
public class LetaoManageScopeBusinessGradeThreeVO {

	public String id;
	public String text;
	
	@Override
	public String toString() {
		return text;
	}
}
