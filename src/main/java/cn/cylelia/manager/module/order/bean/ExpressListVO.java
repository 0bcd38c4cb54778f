package cn.cylelia.manager.module.order.bean;

/**
 * Description: 物流跟踪列表记录
 * Other activities used
 */
public class ExpressListVO {
	//跟踪到的时间
	public String time;
	//详细信息
	public String context;
}
