/*
 * Search bar for the explore page that shows a default keyword and opens search when tapped. After
 * inflation it registers itself as its own click listener, binds its text view and fills the text
 * from HotKeywordManager's current default keyword. While attached to a window it listens to
 * HotKeywordManager, so later default keyword changes replace the text; the listener is removed
 * again on detach.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.manager.favorite.HotKeywordManager;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class ExploreSearchView extends LinearLayout implements View.OnClickListener {
    @Bind(R.id.search_text)
    TextView searchText;
    private Context context;
    private Resources resources;

    public ExploreSearchView(Context context) {
        super(context);
        initContext(context);
    }

    public ExploreSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public ExploreSearchView(Context context, AttributeSet attrs, int defStyle,
                             Context context1) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    /**
     * Keeps the context and its resources for the lifetime of the view.
     */
    private void initContext(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(this);
        // Binding must happen before searchText is used on the following lines.
        ButterKnife.bind(this);
        BaseModel model = HotKeywordManager.getDefaultKeyword();
        if(model != null) {
            searchText.setText(model.title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the whole bar are handled, because this listener is set on the view
        // itself; the click is logged before the search screen opens.
        if (v == this) {
            Statistics.trackSimpleEvent("explore", "search", null);
            IntentRouter.startSearch(v.getContext());
        }
    }

    /**
     * Kept in a field so the same instance is added in onAttachedToWindow and removed in
     * onDetachedFromWindow.
     */
    HotKeywordManager.HotKeywordListener hintListener = new HotKeywordManager.HotKeywordListener() {
        @Override
        public void onDefaultKeywordChanged(String keyword) {
            searchText.setText(keyword);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HotKeywordManager.addListener(hintListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        HotKeywordManager.removeListener(hintListener);
        super.onDetachedFromWindow();
    }
}
