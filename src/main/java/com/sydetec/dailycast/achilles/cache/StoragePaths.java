/*
 * Holds the external storage root and the app's "dailycast" folder under it, both computed once
 * when the class first loads.
 */
package com.sydetec.dailycast.achilles.cache;

import android.os.Environment;

/**
 * 该类主要返回apk使用的磁盘路径
 */
public class StoragePaths {

    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    public static final String appDataDir = externalStoragePath + "/dailycast/";

}
