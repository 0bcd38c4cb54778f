package cn.cylelia.manager.letao_module.shakecar.bean;

import cn.cylelia.manager.common.bean.SelectItemVO;

import java.util.List;

/**
 * Pairs the turntable prize settings with a list of selectable items that describe the prize
 * levels.
 */
public class LetaoTurntablePrizeMouldVO {
    /** 大转盘奖项集合	List<LetaoTurntablePrizeSettingVO> */
    public List<LetaoTurntablePrizeSettingVO> CouponList;
    /** 奖项等级说明集合	List<SelectItemVO> */
    public List<SelectItemVO> timeList;
}
