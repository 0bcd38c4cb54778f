package cn.cylelia.manager.module.couriermanager.bean;

import java.util.List;

/**
 * 类描述	        语音识别结果
 */
public class SpeechResult {

	/**
	 * 结果序号
	 */
	public Number sn;

	/**
	 * 开始点
	 */
	public String bg;

	/**
	 * 结束点
	 */
	public String ed;

	/**
	 * 是否最后一片结果
	 */
	public boolean ls;

	/**
	 * 词语集合
	 */
	public List<SpeechWords> ws;
}
