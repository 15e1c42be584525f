/*
 * Throttles clicks with one static timestamp shared by both overloads. It returns true only when
 * the required gap has passed since the previous call.
 */
package com.privalio.sdk.baseutils.tools;

/**
 * 防止连续点击的工具类
 * 
 * 
 */
public class FastClickUtils {
	public static long lastClickTime;
 
	public static boolean isFastClick(){
		long time = System.currentTimeMillis();
		boolean result = time - lastClickTime >= 500L ? true : false;// 距上次调用不少于500ms时为true
		// The timestamp updates even on rejected calls, so taps every 400 ms keep returning false.
		lastClickTime = time;
		return result;
	}
	
	public static boolean isFastClick(int millis){
		long time = System.currentTimeMillis();
		boolean result = time - lastClickTime >= millis ? true : false;// 距上次调用不少于millis时为true
		lastClickTime = time;
		return result;
	}
}
