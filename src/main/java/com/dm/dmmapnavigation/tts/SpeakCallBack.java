package com.dm.dmmapnavigation.tts;

/**
 * 播音回调
 */
public interface SpeakCallBack {
	/**
	 * 播报完成
	 */
	void speakFinish(String content);

	/**
	 * 播报失败
	 */
	void speakError();
}
