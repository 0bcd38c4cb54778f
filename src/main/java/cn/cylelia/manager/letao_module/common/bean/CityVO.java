/*
 * Plain holder of three public string fields describing an area, with no behaviour.
 */
package cn.cylelia.manager.letao_module.common.bean;

public class CityVO {
	public String AreaCode;
	public String AreaPinYin;
	public String AreaText;
}
