package com.dm.dmmapnavigation.tts;

/**
 * 初始化监听器
 */
public interface OnInitializeListener {
	/**
	 * 初始化完成
	 */
	void onInitialize(boolean success);
}
