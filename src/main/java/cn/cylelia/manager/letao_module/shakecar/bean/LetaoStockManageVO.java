package cn.cylelia.manager.letao_module.shakecar.bean;

import java.util.List;

/**
 * The List field shares its type's name. Counts arrive as strings.
 */
public class LetaoStockManageVO {
/** 生产量统计	string */	public String TodayNumber;
/** 总库存	string */	public String Stock;
/** 列表	List<StockInfo> */	public List<StockInfo> List;

    public static class StockInfo {
        /** 日期	string */ public String Date;
        /** 追加数量	string */ public String AppendNumber;
        /** 抢答次数	string */ public String GrabNumber;
    }
}
