package cn.cylelia.manager.module.order.bean;

import java.util.List;

/**
 * Description: 包裹提货物流弹框
 * Other activities used
 */
public class PackageTakeDialogExpressVO {
	//物流Sn号码
	public String website;
	//提货物流电话
	public String tel;
	//物流公司名字
	public String name;
	//物流追踪状态码
	public String state;
	//物流跟踪记录列表
	public List<ExpressListVO> list;
}
