/*
 * Shows and hides the soft keyboard through one InputMethodManager that is cached statically on
 * first use and shared by all three show and hide calls.
 */
package com.sydetec.dailycast.achilles.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	/**
	 * Filled once from the first context passed in; contexts passed on later calls are ignored.
	 */
	private static InputMethodManager inputMethodManager;

	public static void showSoftInput2(Context context, View targetView){
		getInputMethodManager(context).showSoftInput(targetView, InputMethodManager.SHOW_FORCED);
	}

    public static void hideSoftInput(Context context, View view){
        getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInputFromView(View view) {
        // With HIDE_NOT_ALWAYS, a keyboard opened by showSoftInput2 with SHOW_FORCED is not hidden
        // here, while hideSoftInput, passing flag 0, does hide it.
        getInputMethodManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static InputMethodManager getInputMethodManager(Context context){
		// Double-checked locking, so concurrent first calls still create the cached manager once.
		if(inputMethodManager == null){
			synchronized (KeyboardUtils.class){
				if(inputMethodManager == null){
					inputMethodManager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
				}
			}
		}

		return inputMethodManager;
	}
}
