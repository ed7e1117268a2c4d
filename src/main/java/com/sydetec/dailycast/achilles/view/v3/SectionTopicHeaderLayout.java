/*
 * A card header that shows a section's description in one text view. It is inflated from its own
 * layout against a parent and binds its field once inflation has finished. When setSection
 * receives null, the text is left unchanged.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Section;

public class SectionTopicHeaderLayout extends CardView {

    @Bind(R.id.content)
    TextView mContent;

    public SectionTopicHeaderLayout(Context context) {
        super(context);
    }

    public SectionTopicHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SectionTopicHeaderLayout inflate(ViewGroup root) {
        // With attachToRoot false, the parent only supplies layout params, and the caller adds the
        // card.
        return (SectionTopicHeaderLayout)LayoutInflater.from(root.getContext()).
                inflate(R.layout.header_section_topic, root, false);
    }

    public void setSection(Section section) {
        if (null != section) {
            mContent.setText(section.description);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
