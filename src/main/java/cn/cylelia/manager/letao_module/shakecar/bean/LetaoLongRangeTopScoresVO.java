package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * Plain holder in which every field is a string and may be null.
 */
public class LetaoLongRangeTopScoresVO {
/** 品类图片	string */	public String PictureUrl;

/** 设备编号	string */	public String EquipmentId;
/** 品类名称	string */	public String EquipmentName;
/** 徽标提示	string */	public String StatusText;
/** 徽标颜色	string */	public String StatusColor;

}
