/*
 * Dialog with a title, a message and two buttons whose text and click handlers the caller supplies
 * through chainable setters. The dialog is not closed by touches outside it.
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

public class UpgradeDialog extends Dialog {

    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.message_view)
    TextView messageView;
    @Bind(R.id.negative_button)
    TextView negativeButton;
    @Bind(R.id.positive_button)
    TextView positiveButton;

    public UpgradeDialog(Context context) {
        // Content must be set before binding, because binding looks up the views. The width goes
        // into the window attributes before the dialog is shown.
        super(context, R.style.upgradeDialog);
        setContentView(R.layout.view_upgrade_dialog);
        ButterKnife.bind(this);
        getWindow().getAttributes().width = computeWidth(context);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns 90% of the shorter screen side. For example, a 1080 x 1920 portrait screen gives 0.9
     * * 1080 = 972 px. The context must be an Activity for the cast.
     */
    protected static int computeWidth(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        int width = SystemUtils.getScreenWidth(windowManager);
        int height = SystemUtils.getScreenHeight(windowManager);
        float percent = width > height ? 0.90f : 0.90f;
        return (int) (width > height ? percent * height : percent * width);
    }

    public UpgradeDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public UpgradeDialog setMessageText(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /**
     * The listener alone decides what a click does; nothing here dismisses the dialog.
     */
    public UpgradeDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public UpgradeDialog setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }
}
