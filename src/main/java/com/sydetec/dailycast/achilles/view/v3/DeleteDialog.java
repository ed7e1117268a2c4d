/*
 * A confirmation dialog that reuses the DailyCast dialog layout but exposes only the message text
 * and the two button listeners, through chained setters. The constructor inflates and binds before
 * sizing the window, so the setters work straight away. It does not change the default cancel
 * behaviour.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;

public class DeleteDialog extends Dialog {

    @Bind(R.id.negative_button)
    TextView negativeButton;
    @Bind(R.id.positive_button)
    TextView positiveButton;

    @Bind(R.id.message_view)
    TextView messageView;

    public DeleteDialog(Context context) {
        super(context, R.style.dailyCastDialog);
        setContentView(R.layout.dialog_dailycast);
        ButterKnife.bind(this);

        getWindow().getAttributes().width = calculateWidth(context);
    }

    /**
     * Same rule as DailyCastDialog: context must be an Activity, and the result is 90% of the
     * shorter screen side, for example 972 px on a 1080x1920 screen.
     */
    protected static int calculateWidth(Context context) {
        WindowManager wm = ((Activity) context).getWindowManager();
        int width = SystemUtils.getScreenWidth(wm);
        int height = SystemUtils.getScreenHeight(wm);

        return (int) (width > height ? 0.9f * height : 0.9f * width);
    }

    public DeleteDialog setMessageText(CharSequence messageText) {
        messageView.setText(messageText);
        return this;
    }

    public DeleteDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public DeleteDialog setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }
}
