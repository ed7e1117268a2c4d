/*
 * A modal dialog with a title, a message, and positive and negative buttons, set up through
 * chained setters that return this. The constructor inflates the layout, binds the views and sets
 * the window width before any setter runs, so setters can be called right after construction. Back
 * presses and outside taps do not close it; the button listeners supplied by callers are the way
 * out.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;

public class DailyCastDialog extends AppCompatDialog {
    @Bind(R.id.title_view)
    TextView       titleView;
    @Bind(R.id.message_container)
    LinearLayout   messageContainer;
    @Bind(R.id.message_view)
    TextView       messageView;
    @Bind(R.id.negative_button)
    TextView       negativeButton;
    @Bind(R.id.positive_button)
    TextView       positiveButton;

    public DailyCastDialog(Context context) {
        super(context, R.style.dailyCastDialog);
        setContentView(R.layout.dialog_dailycast);
        ButterKnife.bind(this);

        // Only the width is overridden. context must be an Activity, because calculateWidth casts
        // it to reach the WindowManager.
        getWindow().getAttributes().width = calculateWidth(context);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    protected static int calculateWidth(Context context) {
        WindowManager wm = ((Activity) context).getWindowManager();
        int width = SystemUtils.getScreenWidth(wm);
        int height = SystemUtils.getScreenHeight(wm);

        // Uses 90% of the shorter screen side. A 1080x1920 screen gives 0.9*1080 = 972, and the
        // rotated 1920x1080 also gives 972, so the width does not change with orientation.
        return (int) (width > height ? 0.9f * height : 0.9f * width);
    }

    public DailyCastDialog setTitleText(String text) {
        // Setting the text also makes the view visible.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
        return this;
    }

    /**
     * resId must name a string resource. The text then goes through setMessageText, which also
     * makes the message view visible.
     */
    public DailyCastDialog setMessageRes(int resId) {
        return setMessageText(getContext().getResources().getString(resId));
    }

    public DailyCastDialog setMessageText(String text) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);
        return this;
    }

    public DailyCastDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public DailyCastDialog setPositiveRes(int resId) {
        return setPositiveText(getContext().getResources().getString(resId));
    }

    public DailyCastDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public DailyCastDialog setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public DailyCastDialog setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public DailyCastDialog hideNegativeButton() {
        negativeButton.setVisibility(View.GONE);
        return this;
    }
}
