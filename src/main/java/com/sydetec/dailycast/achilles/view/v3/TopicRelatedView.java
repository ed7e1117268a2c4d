/*
 * Footer, inflated from its own layout, that shows a fixed related-topic label. The label text is
 * set right after the view is bound in onFinishInflate.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.view.LabelView;

public class TopicRelatedView extends LinearLayout {
    @Bind(R.id.label_view)
    LabelView labelView;

    /**
     * Inflates against the parent without attaching, so the footer gets the parent's layout params
     * and the caller adds it.
     */
    public static TopicRelatedView newInstance(ViewGroup parent) {
        return (TopicRelatedView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topic_related_footer, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        labelView.setText(R.string.label_related_topic);
    }

    public TopicRelatedView(Context context) {
        super(context);
    }

    public TopicRelatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
