package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * Wraps one prize setting together with a title that defaults to empty.
 */
public class LetaoTurntablePrizeSettingSVO {
/** 实物、优惠券集合	LetaoTurntablePrizeSettingVO */	public LetaoTurntablePrizeSettingVO List;
/** 大转盘标题	string */	public String Text = "";
}
