/*
 * One recognised word together with its recognition confidence score.
 */
package cn.cylelia.manager.module.couriermanager.bean;

public class SpeechChineseWord {
	
	/**
	 * 词
	 */
	public String w;
	
	/**
	 * 识别置信度
	 */
	public Number sc;
}
