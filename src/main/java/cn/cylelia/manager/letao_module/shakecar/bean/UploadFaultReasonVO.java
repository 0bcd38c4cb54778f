package cn.cylelia.manager.letao_module.shakecar.bean;

import cn.cylelia.manager.common.bean.SelectItemVO;

import java.util.List;

/**
 * Holds the fault reason options and the device number options, each as a list of selectable
 * items.
 */
public class UploadFaultReasonVO {
/** 原因列表	List<SelectItemVO> */	public List<SelectItemVO> ReasonList;
/** 设备编号列表	List<SelectItemVO> */	public List<SelectItemVO> EquipmentList;
}
