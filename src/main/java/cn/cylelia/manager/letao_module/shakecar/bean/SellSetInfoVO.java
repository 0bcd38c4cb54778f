package cn.cylelia.manager.letao_module.shakecar.bean;

/**
 * onOff is an int, 1 when started and 0 when off.
 */
public class SellSetInfoVO {
    /** 陈列视频链接	string */	public String videoUrl;
    /** 抖音链接（PC端）	string */	public String douYinUrl;
    /** 快手链接（PC端）	string */	public String kuaiShouUrl;
    /** 驳回原因	string */	public String reject;
    /** 备注	string */	public String remark;
    /** 启动 1，关闭 0 */	public int onOff;
}
