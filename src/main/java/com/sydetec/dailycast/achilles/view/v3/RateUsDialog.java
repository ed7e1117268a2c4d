/*
 * Shows a RateUsView in a dialog that is 90% as wide as the shorter screen side, and closes the
 * dialog when the view asks to be dismissed.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;

public class RateUsDialog extends Dialog {

    public RateUsDialog(Context context) {
        super(context, R.style.dailyCastDialog);

        RateUsView rateUsView = RateUsView.inflate(context);
        rateUsView.resetPadding();
        setContentView(rateUsView);

        // The context must be an Activity, because the width calculation casts it to get its
        // WindowManager.
        getWindow().getAttributes().width = computeDialogWidth(context);
        rateUsView.setOnDismissListener(new RateUsView.DismissListener() {
            @Override
            public void onDismiss() {
                RateUsDialog.this.dismiss();
            }
        });
    }

    /**
     * Takes the shorter screen side and scales it by 0.9. On a 720x1280 screen the shorter side is
     * 720, giving 648 pixels.
     */
    protected static int computeDialogWidth(Context context) {
        WindowManager wm = ((Activity)context).getWindowManager();
        int screenWidth = SystemUtils.getScreenWidth(wm);
        int screenHeight = SystemUtils.getScreenHeight(wm);
        int dialogWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
        return (int) (dialogWidth * 0.9f);
    }

}
