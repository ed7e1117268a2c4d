/*
 * A profile row layout whose name, value and avatar views are bound once inflation finishes;
 * callers then reach them through getters to fill them.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;

public class EditProfileView extends RelativeLayout {
    @Bind(R.id.name_view)
    TextView nameView;

    @Bind(R.id.value_view)
    TextView valueView;

    @Bind(R.id.avatar_view)
    DailyCastImageView avatarView;

    public EditProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields stay null until this runs. Because all three bindings are optional, a getter
        // can still return null if the layout lacks that id.
        ButterKnife.bind(this);
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getValueView() {
        return valueView;
    }

    public DailyCastImageView getAvatarView() {
        return avatarView;
    }
}
