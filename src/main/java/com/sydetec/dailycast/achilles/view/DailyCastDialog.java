/*
 * Builds a non-cancelable dialog from a custom layout, sized to 90% of the shorter screen side.
 * Its title, message, container and two buttons are injected by Butter Knife. Fluent setters
 * return the dialog so calls can be chained.
 */
package com.sydetec.dailycast.achilles.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;

public class DailyCastDialog extends Dialog {

    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.message_view)
    TextView messageView;
    @Bind(R.id.custom_view_container)
    ViewGroup customViewContainer;
    @Bind(R.id.positive_button)
    TextView positiveButton;
    @Bind(R.id.negative_button)
    TextView negativeButton;

    public DailyCastDialog(Context context) {
        super(context, R.style.PlayTube_Dialog);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(R.layout.view_custom_dialog);
        getWindow().getAttributes().width = computeDialogWidth(context);
        setCancelable(false);
        ButterKnife.bind(this);
    }

    /**
     * The context must be an Activity, because of the cast. On a 1080x1920 portrait screen the
     * width is 0.9 × 1080 = 972. In landscape the height is used instead, so the dialog keeps the
     * same width.
     */
    protected static int computeDialogWidth(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        int screenWidth = SystemUtils.getScreenWidth(windowManager);
        int screenHeight = SystemUtils.getScreenHeight(windowManager);
        int width = 0;
        if(screenWidth > screenHeight) {
            //根据高度计算
            width = (int) (0.9f * screenHeight);
        } else {
            //根据宽度计算
            width = (int) (0.9f * screenWidth);
        }
        return width;
    }

    /**
     * This only works after construction, once titleView has been bound.
     */
    public DailyCastDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /**
     * title is a string resource id. The listener replaces any earlier listener on the button.
     */
    public DailyCastDialog setPositiveButton(int title, View.OnClickListener listener) {
        positiveButton.setText(title);
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public DailyCastDialog setNegativeButton(int title, View.OnClickListener listener) {
        negativeButton.setText(title);
        negativeButton.setOnClickListener(listener);
        return this;
    }
}
