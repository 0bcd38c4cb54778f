package cn.cylelia.manager.module.order.bean;

import java.util.List;

/**
 * 物流信息
 */
public class ExpressVO {
	//物流公司名字
	public String ExpressCompanyName;
	//物流单号
	public String ExpressBillNumber;
	//物流电话
	public String Telephone;
	//物流网址
	public String Website;
	//物流状态
	public String TransportStatus;
	//物流跟踪记录列表
	public List<ExpressListVO> ListExpress;
	//上传路径
	public String PicUrl;
}
