/*
 * Holds a log file name and two date formats, but all three logging methods have empty bodies, so
 * every call discards its tag and message.
 */
package com.sydetec.dailycast.achilles.util;

import java.text.SimpleDateFormat;

public class LogUtils{

	private static String logFileName = "DailycastLog.txt";
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static void logError(String tag, String message){
	}

	public static void logInfo(String tag, String message){
	}

	public static void logWarn(String tag, String message){
	}
}
