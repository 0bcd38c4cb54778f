package cn.cylelia.manager.letao_module.home.bean;

import java.util.List;

public class LetaoBillDetailVO {

	public String HintTitle;//顶部的提示标题 include:ll_hint的内容   -----兑换内容
	public List<InfoBean> ListInfo;//订单的具体信息
	public List<InfoBean> ListMoney;//实付金额具体信息
	
	public static class InfoBean{
		public String DetailsValue;//具体信息内容
		public String DetailsName;//具体信息名称
	}
}
