package cn.cylelia.manager.letao_module.shakecar.bean;

import java.util.List;

/**
 * Hour and count arrive as strings. drawCount is the total for the current round.
 */
public class SellStatisticalVO {
    /** 统计曲线	List<ItemBean> */	public List<ItemBean> drawJson;
    /** 本轮抽奖次数	string */	public String drawCount;

    public static class ItemBean {
        /** 日期小时	string */	public String Hour;
        /** 统计数量	string */	public String Count;
    }
}
