/*
 * A row with an icon, a name, a switch and a "new" label that reflects RedSpotManager counts. The
 * views are bound in onFinishInflate, so the getters return null until inflation finishes.
 * setSpotKey registers spotListener for a key, and each count it reports then shows or hides the
 * label.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.RedSpotManager;

public class MineEntryView extends RelativeLayout {
    @Bind(R.id.icon_view)
    ImageView iconView;

    @Bind(R.id.name_view)
    TextView nameView;

    @Bind(R.id.new_label)
    View newLabel;

    @Bind(R.id.view_dot)
    View dotView;

    @Bind(R.id.switch_view)
    SwitchCompat slideSwitch;

    public MineEntryView(Context context) {
        super(context);
    }

    public MineEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the views to be bound already, because the listener changes newLabel when it fires.
     */
    public void setSpotKey(RedSpotManager.SpotKey spotKey) {
        RedSpotManager.notifySpot(spotKey, spotListener);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public SwitchCompat getSlideSwitch() {
        return slideSwitch;
    }

    private RedSpotManager.SpotListener spotListener = new RedSpotManager.SpotListener() {
        @Override
        public void onSpot(RedSpotManager.SpotKey key, int count) {
            // A count of zero or less hides the label; dotView is not changed here.
            if (count > 0) {
                newLabel.setVisibility(VISIBLE);
            } else {
                newLabel.setVisibility(GONE);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until the children have been inflated, so the ids can be found among them.
        ButterKnife.bind(this);
    }
}
