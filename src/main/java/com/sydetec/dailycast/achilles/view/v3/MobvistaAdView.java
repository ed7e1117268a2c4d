/*
 * A frame layout that shows one ad entry: an icon image, a title, a description and an action
 * label. ButterKnife binds its four views when inflation finishes, so the setters only work on an
 * instance inflated from XML that contains those ids. Created through a constructor alone, the
 * fields stay null. setCoverView loads the image through ImageManager, and the other setters only
 * set text.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;

public class MobvistaAdView extends FrameLayout{

    @Bind(R.id.icon_view)
    DailyCastImageView iconView;

    @Bind(R.id.title_view)
    TextView titleView;

    @Bind(R.id.description_view)
    TextView descriptionView;

    @Bind(R.id.action_button)
    TextView actionButton;

    public MobvistaAdView(Context context) {
        super(context);
    }

    public MobvistaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobvistaAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCoverView(String coverUrl) {
        ImageManager.display(iconView, coverUrl);
    }

    public void setTitleView(String text) {
        titleView.setText(text);
    }

    public void setDescriptionView(String text) {
        descriptionView.setText(text);
    }

    public void setActionButton(String text) {
        actionButton.setText(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come after super.onFinishInflate, once the layout's children exist.
        ButterKnife.bind(this);
    }

}
