/*
 * Shows a modal loading indicator with a message view, sized to 90 percent of the screen's shorter
 * side so it fits in either orientation.
 */
package com.sydetec.dailycast.achilles.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;

public class LoadingDialog extends AppCompatDialog {
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.dailyCastDialog);
        setContentView(R.layout.view_common_loading);
        messageView = (TextView) findViewById(R.id.text);

        getWindow().getAttributes().width = computeDialogWidth(context);
    }

    /**
     * The context must be an Activity to reach its window manager. On a 1080 by 1920 screen the
     * shorter side is 1080, giving a width of 972 pixels.
     */
    protected static int computeDialogWidth(Context context) {
        WindowManager wm = ((Activity) context).getWindowManager();
        int width = SystemUtils.getScreenWidth(wm);
        int height = SystemUtils.getScreenHeight(wm);

        return (int) (width > height ? 0.9f * height : 0.9f * width);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The search key is consumed so it cannot act while the dialog is showing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
