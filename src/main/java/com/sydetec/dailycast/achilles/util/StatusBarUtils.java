/*
 * Window helpers for the status bar. They read its pixel height from the platform dimension
 * resource and cache it. They detect translucency from either the theme attribute or the window
 * flag. They toggle fullscreen window flags on an Activity.
 */
package com.sydetec.dailycast.achilles.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
	
	/**
	 * -1 means not yet resolved; it stays -1 when the context is null or the resource is missing,
	 * and the lookup is retried on the next call.
	 */
	private static int statusBarHeight = -1;
	
	public static int getStatusBarHeight(Context context){
		
		
		if(statusBarHeight < 0 && context != null){
			
			
			Resources resources = context.getResources();
			
			int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
			
			if(resourceId > 0){
				statusBarHeight =  resources.getDimensionPixelSize(resourceId);
			}
		}
		
		return statusBarHeight;
	}

	/**
	 * Returns true if the theme declares windowTranslucentStatus or the window currently carries
	 * FLAG_TRANSLUCENT_STATUS; below KitKat, or for a null activity, it returns false.
	 */
	public static boolean isTranslucentStatus(Activity activity){
		boolean result = false;

		if(isKitKatOrLater()){
			if(activity != null){
				TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
				try {
					result = ta.getBoolean(0, false);
				}catch (Exception e){
					e.printStackTrace();
				}finally {
					// The TypedArray is recycled even when reading it fails.
					ta.recycle();
				}

				Window window = activity.getWindow();
				if(window != null){
					if( (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0){
						result = true;
					}
				}
			}
		}

		return result;
	}

	private static final boolean isKitKatOrLater() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Sets one fullscreen flag and clears its opposite, so the two never both apply. Contexts that
	 * are not an Activity are ignored.
	 */
	public static final void setTranslucentStatus(boolean isTranslucent,Context context) {

		if ( context != null && context instanceof Activity) {
			Window window = ((Activity)context).getWindow();
			if(isTranslucent){
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}else {
				window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}

	}
}
