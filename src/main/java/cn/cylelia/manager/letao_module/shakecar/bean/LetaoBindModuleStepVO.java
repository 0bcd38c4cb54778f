package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * Numeric-looking values such as Price and Step arrive as strings. PaymentCode, PaymentCodeTip and
 * CanChangeImei are typed Object, so check their runtime type before use.
 */
public class LetaoBindModuleStepVO {
/** 儿童车品类ID	string */	public String Category;
/** 设备编号	string */	public String EquipmentId;
/** 设备名称	string */	public String EquipmentName;
/** 货源编码	string */	public String StockCode;
    /** 保修期限	string */	public String Warranty;
    /** 单价	string */	public String Price;
    /** 单次成本	string */	public String CostCoins;
    /** 设备唯一编号(IMEI)	string */	public String UniqueId;
    /** 试玩时长	string */	public String PlayTime;
    /** 库存量	string */	public String StockNumber;
    /** 快递单号	string */	public String ExpressNo;
    /** 品类图片	string */	public String PictureUrl;
    /** 设备编号tip提示	string */	public String EquipmentIdTip;
    /** 货源编码tip提示	string */	public String StockCodeTip;
    /** 付款码 */	public Object PaymentCode;
    /** 付款码tip提示 */	public Object PaymentCodeTip;
/** 步骤 0=信息,1=互动设置,2=驻场设置	string */	public String Step;
    /** 互动开启状态文本	string */	public String StatusText;
    /** 互动开启状态文本颜色	string */	public String StatusColor;
    /** 暂停	int 0=不暂停,1=暂停 */	public int IsDrop;
    /** 是否有设置驻场费 0=否,1=是	int */	public int SitPrompt;

    /** 唯一码是否可以修改，0=不可以,1=可以 */	public Object CanChangeImei;

	/** 金额是否可以修改，0=不可以,1=可以	int */	public int IsVisSetCoin;
}
