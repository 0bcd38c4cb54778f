/*
 * Two point balances as strings, both empty rather than null by default.
 */
package cn.cylelia.manager.letao_module.member.bean;

public class LetaoSetIntegralVO {
	public String integral = "";			//	当前可用积分
	public String integralValid = "";		//	有效积分
}
