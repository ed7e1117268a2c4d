/*
 * Reads and writes app settings in one private SharedPreferences file. putValue stores a value
 * under the setter that matches its boxed type. The guide-tag helpers keep a JSON list of strings
 * under one key. The welcome-guide pair compares a stored version code with a fixed threshold.
 */
package com.sydetec.dailycast.achilles.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;

import java.util.Collections;
import java.util.List;

public class PreferenceUtils {

	/**
	 * Only String, Integer, Long, Boolean and Float are written; null or any other type, such as
	 * Double, is silently skipped. apply() writes to disk asynchronously.
	 */
	public static void putValue(String key, Object value){
		
		SharedPreferences pref = getPreferences();
		
		if(value instanceof String){
			pref.edit().putString(key, (String) value).apply();
		}
		else if(value instanceof Integer){
			pref.edit().putInt(key, (Integer) value).apply();
		}
		else if(value instanceof Long){
			pref.edit().putLong(key, (Long) value).apply();
		}
		else if(value instanceof Boolean){
			pref.edit().putBoolean(key, (Boolean) value).apply();
		}
		else if(value instanceof Float){
			pref.edit().putFloat(key, (Float) value).apply();
		}
	}
	
	/**
	 * All helpers here share the "show_tip" file, opened in private mode.
	 */
	public static SharedPreferences getPreferences(){
		return DailyCastApplication.getAppContext().getSharedPreferences("show_tip",Context.MODE_PRIVATE);
	}

	/**
	 * The tags are stored as one JSON array string; a missing key yields an immutable empty list
	 * rather than null.
	 */
	public static List<String> getGuideSelectedTags(){
		Gson gson = new Gson();
		String tags = getPreferences().getString("guide_selected_tags", null);
		if(tags == null){
			return Collections.emptyList();
		}else{
			return gson.fromJson(tags, new TypeToken<List<String>>() {}.getType());
		}
	}

	public static void clearGuideSelectedTags(){
		getPreferences().edit().remove("guide_selected_tags").apply();
	}

	/**
	 * A missing key reads as 0, so the guide shows until a version code of 180 or higher has been
	 * saved.
	 */
	public static boolean shouldShowWelcomeVideoGuide(){
		int recordVersion = getPreferences().getInt("welcome_video_guide_version", 0);
		return recordVersion < 180;
	}

	/**
	 * Records the running app's version code; putValue stores it only if the code arrives boxed as
	 * an Integer.
	 */
	public static void saveWelcomeVideoGuideVersion(){
		putValue("welcome_video_guide_version"
				, SystemUtils.getVersionCode(DailyCastApplication.getAppContext()));
	}
}
