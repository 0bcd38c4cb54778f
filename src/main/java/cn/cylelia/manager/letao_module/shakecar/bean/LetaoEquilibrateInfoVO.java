package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * EndTimeString is kept as text, and no date parsing happens here.
 */
public class LetaoEquilibrateInfoVO {
/** 标题	string */	public String Title;
/** 内容	string */	public String Content;
/** 平衡类型	string */	public String EquiliType;
/** 过期时间	string */	public String EndTimeString;
}
