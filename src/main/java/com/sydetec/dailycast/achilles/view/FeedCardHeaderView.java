/*
 * A horizontal header row showing a feed item's first tag as "# name". onFinishInflate looks up
 * the children and makes the tag text clickable, and setData remembers the tag. Tapping the tag
 * opens its detail screen through IntentRouter.
 */
package com.sydetec.dailycast.achilles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class FeedCardHeaderView extends LinearLayout implements View.OnClickListener {

    private TextView tagName;
    private TextView column;
    private View moreAction;
    private BaseModel model;
    private Tag tag;

    public FeedCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Only the first tag is used; when the list is null or empty, or its first entry is null, tag
     * and the shown text keep their previous values.
     */
    public void setData(BaseModel model) {
        this.model = model;
        List<Tag> tags = this.model.tags;
        if(tags != null && tags.size() > 0) {
            tag = tags.get(0);
            if(tag != null) {
                // For a tag named "music" the label reads "# music".
                setTagName("# " + tag.name);
            }
        }
    }

    public void setTagName(String name) {
        tagName.setText(name);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tagName = (TextView) findViewById(R.id.text_tag_name);
        column = (TextView) findViewById(R.id.text_column);
        moreAction = findViewById(R.id.more_action);
        tagName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == tagName) {
            // No tag has been recorded before a setData with a non-null first tag, and in that
            // case a tap does nothing.
            if(tag != null) {
                IntentRouter.startTagDetail(getContext(), tag);
            }
        }
    }
}
