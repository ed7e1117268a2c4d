/*
 * Clickable wrapper around one EntranceItemView found by id after inflation. The inner item is
 * disabled at inflation and again on each refresh, and a tap marks it read and then opens its
 * entry using the tapped view. If the inner item is missing, refresh and clicks do nothing.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jiandaola.dailycast.R;

public class ListEntranceItemView extends RelativeLayout
        implements View.OnClickListener {

    private EntranceItemView itemView;

    public ListEntranceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemView = (EntranceItemView) findViewById(R.id.entrance_item);
        setOnClickListener(this);
        refresh();
    }

    public void refresh() {
        if (itemView != null) {
            itemView.disable();
        }
    }

    @Override
    public void onClick(View v) {
        if (itemView != null) {
            itemView.markAsRead();
            itemView.openEntry(v);
        }
    }
}
