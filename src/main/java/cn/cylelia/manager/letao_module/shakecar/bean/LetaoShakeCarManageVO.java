package cn.cylelia.manager.letao_module.shakecar.bean;

import cn.cylelia.manager.letao_module.main.bean.LetaoShakeCarManageVideoVO;

import java.util.List;

/**
 * Payload for the ride-management screen. Each list may be null when the response omits it.
 */
public class LetaoShakeCarManageVO {
/** 总收益	string */public String TotalIncome;
    /** 维修联系电话 */
	public String RepairMobile;
/** 规则链接 */	public String RuleUrl;
/** 待平衡	string */	public String ToEquilibrateAmount;

/** 我的收益列表	List<MyIncomeListBean> */	public List<MyIncomeListBean> MyIncomeList;
/** DZP收益列表	List<DZPIncomeBean> */	public List<DZPIncomeBean> DZPIncomeList;
/** 我的设备列表	List<MyKidRideListBean> */	public List<MyKidRideListBean> MyKidRideList;
/** 视频列表	List<LetaoShakeCarManageVideoVO> */	public List<LetaoShakeCarManageVideoVO> VideoList;

    /**
     * Income summary row in which all amounts stay strings.
     */
    public static class MyIncomeListBean {
        /** 标题	string */	public String Title;
        /** 在线支付金额	string */	public String OnlinePayAmount;
        /** 投币支付金额	string */	public String InsertCoinsAmount;
        /** 我的收益	string */	public String MyInCome;
    }

    public static class DZPIncomeBean {
        /** 标题	string */	public String Title;
        /** 我的收益	string */	public String MyInCome;
        /** 涨粉数量	string */	public String AddFansCount;
    }

    /**
     * Flags mix types here. CanChangeImei is a string defaulting to empty, while MarketingSetting,
     * VirtualDZPButton, BreakDuration and IsVisSetCoin are ints with 1 meaning yes. Type is 0, 1
     * or 2, and unlike the bind step object, CanChangeImei here is a String rather than an Object.
     */
    public static class MyKidRideListBean {
		/** 设备编号	string */	public String EquipmentId;
		/** 设备名称	string */	public String EquipmentName;
		/** 货源编码	string */	public String StockCode;
        /** 保修期限	string */ public String Warranty;
/** 单次成本	string */	public String CostCoins;
        /** 单价	string */	public String Price;
        /** 设备唯一编号(IMEI)	string */	public String UniqueId;
        /** 抖音活动是否开启 1=是,0=否	int */	 public int MarketingSetting;
    /** 编号说明	string */	public String EquipmentIdTip;
        /** 货源编号说明	string */	public String StockCodeTip;
        /** 设备类型（0：上门设备 1：驻场设备 2：公共设备）	int */	public int Type;
    	/**收益分成*/public String DeviceBelong;
        /** 库存量 */	public String StockNumber;

        /** 快递单号	string */	public String ExpressNo;
        /** 品类图片	string */	public String PictureUrl;
        /** 设备MAC码	string */	public String MacCode;


/** 线上活动说明	string */	public String OnlineUrl;
/** 线下活动说明	string */	public String OfflineUrl;


        /** 付款码	string */	public String PaymentCode;
		/** 物流单号	string */	public String ExpressNumber;
        /** 开展抖音活动	int 0 不开展,1开展 */	public int VirtualDZPButton;
		/** 是否批量开启抖音转赠	string */	public String IsSetPrize;
        /** 付款码Tip	string */	public String PaymentCodeTip;

        /** 抖音修改状态 1=可以修改，0=不可以	int */	public int BreakDuration;
        /** 试玩时长	string */	public String PlayTime;
				/** 进口状态，文字描述	string */	public String StatusText;
				/** 进口状态，色值	string */	public String StatusColor;
		/** 1=行车记录仪,0=儿童车	int */	public int dzpMarketChannel;
		/** IMEI 码是否允许修改 1=可以修改，0=不可以修改	string */	public String CanChangeImei = "";
        /** 帮助链接	string */	public String DZPHelpUrl;
		/** 0=不可修改,1=可以修改	int */	public int IsVisSetCoin;
    }

}
