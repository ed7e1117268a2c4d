/*
 * Shows an indeterminate, non-cancelable "loading" progress dialog and hands it back so the caller
 * can dismiss it.
 */
package com.sydetec.dailycast.achilles.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.jiandaola.dailycast.R;

public class ProgressDialogs {

	/**
	 * @return must call {@link ProgressDialog#dismiss}
	 */
    public static ProgressDialog showLoadingDialog(Context pContext) {

        // cancelable is false, so the back key does not close the dialog.
        ProgressDialog dialog = ProgressDialog.show(pContext, null, pContext.getString(R.string.base_loading), true,
                        false);

        return dialog;
    }
}
