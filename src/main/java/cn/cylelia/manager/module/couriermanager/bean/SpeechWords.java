/*
 * One word slot: its start point plus candidate recognised words.
 */
package cn.cylelia.manager.module.couriermanager.bean;

import java.util.List;

public class SpeechWords {

	/**
	 * 起始点
	 */
	public Number bg;
	
	/**
	 * 词语集合
	 */
	public List<SpeechChineseWord> cw;
}
