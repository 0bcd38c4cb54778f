package cn.cylelia.manager.letao_module.shakecar.bean;

import cn.cylelia.manager.common.bean.SelectItemVO;

import java.util.List;

/**
 * Form data for adding or editing a module: tips, the category choices, and the module itself.
 */
public class LetaoBindModuleVO {
/** 添加模块设备编号tip提示	string */	public String EquipmentIdTip;
/** 添加模块货源编号tip提示	string */	public String PaymentCodeTip;
/**模块物流单号提示*/public String ModuleTips;
/** 品类列表	list */	public List<SelectItemVO> CategoryList;
/** 添加、编辑模块 	SmallStoreMyKiddieRideModel */	public LetaoBindModuleStepVO SmallStoreMyKiddieRideModel;
}
