/*
 * An explore-entry tile that shows a model's title and a circular icon on a coloured oval, plus a
 * "new" marker that clears once the entry is opened. setData fills the tile from a BaseModel. A
 * tap records the model id in the SearchHistory2 singleton, hides the marker, logs a statistics
 * event and dispatches the model's action. While attached to a window, the tile also listens to
 * SearchHistory2, and a keyword change matching its model id hides the marker.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.ActionDispatchAction;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.ImageRequest;
import com.sydetec.dailycast.achilles.image.TransformationType;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.manager.SearchHistory2;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;
import com.sydetec.dailycast.statistics.model.CommonMetrics;

public class EntranceItemView extends RelativeLayout implements View.OnClickListener {
    private TextView       titleView;
    private ImageView      newTipsView;
    private DailyCastImageView imageView;
    private BaseModel          model;
    private ViewGroup          imageLayout;
    private ViewGroup          titleLayout;
    /**
     * When false, setTitle calls are ignored, so any text set while the title is hidden is lost.
     */
    private boolean            titleLayoutVisible = true;

    /**
     * indicate if we should show new tips.
     */
    private boolean showNew;

    /**
     * The layout's root must be an EntranceItemView. It is inflated against parent for layout
     * params but not attached.
     */
    public static EntranceItemView create(ViewGroup parent) {
        return (EntranceItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_entrance_child, parent, false);
    }

    public EntranceItemView(Context context) {
        super(context);
    }

    public EntranceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = (DailyCastImageView) findViewById(R.id.img);
        newTipsView = (ImageView) findViewById(R.id.new_tips);
        titleView = (TextView) findViewById(R.id.title_view);
        imageLayout = (ViewGroup) findViewById(R.id.img_layout);
        titleLayout = (ViewGroup) findViewById(R.id.title_layout);

        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow, so the singleton does not
        // keep a detached tile reachable.
        SearchHistory2.getInstance().addListener(newTipListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SearchHistory2.getInstance().removeListener(newTipListener);
    }

    public void setData(BaseModel model) {
        this.model = model;

        setTitle(model.title);
        // The marker shows only if the model asks for it and its id is not yet in the search
        // history. For example, isShowNew true with the id already recorded keeps it hidden.
        setShowNew(model.isShowNew && !SearchHistory2.getInstance().containsKeyword(model.id));

        GradientDrawable drawable = new GradientDrawable();
        try {
            // If Color.parseColor rejects the colour string, null included, the default entrance
            // background colour is used and setData carries on.
            drawable.setColor(Color.parseColor(model.color));
        } catch (Exception e) {
            e.printStackTrace();
            drawable.setColor(getResources().getColor(R.color.default_entrance_bg_color));
        }
        drawable.setShape(GradientDrawable.OVAL);
        imageLayout.setBackgroundDrawable(drawable);
        setImage(model.icon);
    }

    public void setTitleLayoutVisible(boolean status) {
        this.titleLayoutVisible = status;
        titleLayout.setVisibility(status ? VISIBLE : GONE);
    }

    public void setTitle(int title) {
        if (titleLayoutVisible) {
            titleView.setText(title);
        }
    }

    public void setTitle(CharSequence title) {
        if (titleLayoutVisible) {
            titleView.setText(title);
        }
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
        // INVISIBLE rather than GONE keeps the marker's space, so the tile layout does not shift
        // when the marker hides.
        newTipsView.setVisibility(this.showNew ? VISIBLE : INVISIBLE);
    }

    public void setImage(Image image) {
        ImageManager.displayImageWithBuilder(imageView, image, new ImageRequest.Builder().setTransformation(
            TransformationType.CIRCLE), null);
    }

    private SearchHistory2.Listener newTipListener = new SearchHistory2.Listener() {
        @Override
        public void onKeywordChanged(boolean isDeleted, String keyword) {
            // Only a change for this tile's own model id clears the marker, whether the keyword
            // was added or deleted.
            if (model != null && TextUtils.equals(keyword, model.id)) {
                setShowNew(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks before setData are ignored, because markAsRead and openEntry both read model.
        if (model != null) {
            markAsRead();
            openEntry(v);
        }
    }

    public void markAsRead() {
        // model must be non-null here. Recording the id makes later setData calls for the same
        // model keep the marker hidden.
        SearchHistory2.getInstance().addKeyword(this.model.id);
        setShowNew(false);
    }

    public void openEntry(View v) {
        // Enabled tiles log an explore click, with the title carried in CommonMetrics. After
        // disable(), the simpler entry_list event is logged instead. In both cases the model's
        // action is dispatched afterwards.
        if (isEnabled()) {
            CommonMetrics commonMetrics = new CommonMetrics();
            commonMetrics.message = model.title;
            Statistics.trackEvent("explore", "click", "entry", commonMetrics);
        } else {
            Statistics.trackSimpleEvent("entry_list", "click", model.title);
        }
        ActionDispatchAction dispatchAction = new ActionDispatchAction(model);
        dispatchAction.perform(v);
    }

    public void disable() {
        // Besides clearing the enabled flag, this removes the tile's own click listener and its
        // clickability and focusability, so taps no longer reach onClick.
        setEnabled(false);
        setOnClickListener(null);
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }
}
