/*
 * Static helpers for copying text. bindMultiClick attaches a MultiClickHelper to a view.
 * showCopyDialog shows a dialog titled with the text; its copy button calls copyToClipboard and
 * then dismisses the dialog, and its cancel button only dismisses it. copyToClipboard takes the
 * clipboard service from the application context, so no Activity is needed to copy.
 */
package com.sydetec.dailycast.achilles.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.view.DailyCastDialog;

public class ClipboardUtils2 {

	/**
	 * Each call builds a new helper, and setOnMultiClickListener replaces any click listener
	 * already set on v, so earlier click handling on that view is lost.
	 */
	public static void bindMultiClick(View v, MultiClickHelper.OnMultiClickListener listener){
 		MultiClickHelper multiClickHelper = new MultiClickHelper();
 		multiClickHelper.setOnMultiClickListener(v, listener);
	}

    public static void showCopyDialog(Context context, final String text) {
        final DailyCastDialog dialog = new DailyCastDialog(context);
        dialog.setTitleText(text)
                .setPositiveButton(R.string.dialog_button_copy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyToClipboard(text);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.dialog_button_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void copyToClipboard(String text) {
        // From Honeycomb on, the content-based ClipboardManager is used; below that, only the
        // text-only android.text.ClipboardManager exists.
        if(SystemUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)){
            ClipboardManager clipboard = (ClipboardManager) DailyCastApplication.getAppContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The label only describes the clip; the copied content is the plain text.
            ClipData clip = ClipData.newPlainText("phoenix", text);
            clipboard.setPrimaryClip(clip);
        }else{
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) DailyCastApplication.getAppContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }
}
