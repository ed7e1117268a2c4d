/*
 * Shows one explore section as a card: a header with title, count and icon, then topic or video
 * child cards built into mContentView. The caller sets a model and a position and then calls
 * render, which rebuilds the content, tints it with the section color, and shows either the first
 * child or all children depending on expandedSections at that position. The "more" row expands in
 * place: the first tap marks the position expanded and animates the remaining cards in, and after
 * 300 ms the row is rewired so a later tap dispatches the section's action instead. Expanded state
 * is static and shared by all instances, and it is cleared when ReleaseManager calls release on
 * any attached instance.
 */
package com.sydetec.dailycast.achilles.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.ActionDispatchAction;
import com.sydetec.dailycast.achilles.binder.SectionCountBinder;
import com.sydetec.dailycast.achilles.binder.SectionIconBinder;
import com.sydetec.dailycast.achilles.binder.TopicCardBinder;
import com.sydetec.dailycast.achilles.binder.UserNameBinder;
import com.sydetec.dailycast.achilles.binder.VideoCountBinder;
import com.sydetec.dailycast.achilles.binder.VideoViewBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.http.model.Section;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverVariantBinder;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.lifecycle.ReleaseManager;
import com.sydetec.dailycast.achilles.lifecycle.Releasable;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers with ReleaseManager while attached to a window so that release can reset the shared
 * expanded state.
 */
public class ExploreSectionView extends CardView implements Releasable {

    /**
     * Keyed by list position, not by section; a missing entry or false means collapsed, so a
     * recycled card rendered at an expanded position comes up expanded.
     */
    public static Map<Integer, Boolean> expandedSections = new HashMap<Integer, Boolean>();

    @Bind(R.id.title_view)
    TextView mTitleView;
    @Bind(R.id.section_count)
    TextView mSectionCount;
    @Bind(R.id.section_more)
    TextView mSectionMore;
    @Bind(R.id.section_count_icon)
    ImageView mSectionCountIcon;
    @Bind(R.id.explore_more_icon)
    ImageView mSectionMoreIcon;

    @Bind(R.id.explore_section_content_view)
    LinearLayout mContentView;

    @Bind(R.id.more_expand)
    LinearLayout mMoreExpand;
    @Bind(R.id.section_icon)
    ImageView mSectionIcon;

    private BaseModel model;

    private int position;

    public ExploreSectionView(Context context) {
        super(context);
    }

    public ExploreSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExploreSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here fills the @Bind fields before render or the more-row handlers can run.
        ButterKnife.bind(this);
    }

    public void setData(BaseModel model) {
        this.model = model;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * setData must have been called with a non-null model first, because model.childModels is read
     * directly.
     */
    public void render() {
        BinderViewHolder binder = getBinder();
        // Clears cards from any earlier render so a reused view does not pile up children.
        mContentView.removeAllViews();
        binder.bindModel(model, position);

        applySectionColors();
        // Child cover colors are assigned before any card binds its child model.
        CoverColorUtils.assignBaseModelCoverColors(model.childModels, 0);

        // The null check comes before unboxing, because get returns null for positions never
        // expanded.
        if (expandedSections.get(position) != null &&
                expandedSections.get(position)) {
            addAllCards();
        } else {
            addFirstCard();
        }

        setupMoreButton();
    }

    /**
     * Wires one of two behaviours. Expanded sections dispatch the section action, and collapsed
     * sections expand in place.
     */
    private void setupMoreButton() {
        updateMoreButton();
        if (expandedSections.get(position) != null &&
                expandedSections.get(position)) {
            mMoreExpand.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Statistics.trackSimpleEvent("explore", "click", "section_more_expand");
                    new ActionDispatchAction(model).perform(ExploreSectionView.this);
                }
            });
            return;
        }
        mMoreExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics.trackSimpleEvent("explore", "click", "section_more");
                // Guards against repeated taps in the 300 ms before the listener is swapped; once
                // the flag is true, further taps do nothing.
                if (expandedSections.get(position) == null ||
                        !expandedSections.get(position)) {
                    expandedSections.put(position, true);
                    // Rewiring after a delay lets the expand animation start first;
                    // setupMoreButton then updates the text and icon and installs the dispatching
                    // listener.
                    AsyncHandlerThread.getInstance().postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupMoreButton();
                        }
                    }, 300L);
                    addRemainingCards();
                }
            }
        });
    }

    private void updateMoreButton() {
        mSectionMore.setTextColor(getSectionColor());
        mSectionMore.setText(getSectionMoreText());
        mSectionMoreIcon.setColorFilter(getSectionColor());
        mSectionMoreIcon.setImageResource(getSectionMoreIcon());
    }

    /**
     * Expanded shows a right arrow that leads on to the full section; collapsed shows a down arrow
     * that expands.
     */
    private int getSectionMoreIcon() {
        if (expandedSections.get(position) != null &&
                expandedSections.get(position)) {
            return R.mipmap.ic_explore_more_right;
        } else {
            return R.mipmap.ic_arrow_down;
        }
    }

    /**
     * Only an expanded TOPIC or VIDEO section shows the "see more" text with a count; every other
     * case falls back to the generic label.
     */
    private String getSectionMoreText() {
        if (expandedSections.get(position) != null &&
                expandedSections.get(position)) {
            if (model.sectionType == Section.SectionType.TOPIC) {
                return getResources().getString(R.string.explore_section_see_more_topic, getMoreChildCount());
            } else if (model.sectionType == Section.SectionType.VIDEO) {
                return getResources().getString(R.string.explore_section_see_more_video, getMoreChildCount());
            }
        }

        return getResources().getString(R.string.explore_section_more);
    }

    /**
     * Gives the number of children not loaded into childModels, never negative. For example,
     * childCount 12 with 5 loaded gives 7, and childCount 3 with 5 loaded gives 0.
     */
    private long getMoreChildCount() {
        long count = 0;
        if (model != null && model.childModels != null) {
            count = model.childCount - model.childModels.size();
            count = count > 0 ? count : 0;
        }
        return count;
    }

    private void applySectionColors() {
        int color = getSectionColor();

        mTitleView.setTextColor(color);
        mSectionCount.setTextColor(color);
        mSectionMore.setTextColor(color);

        mSectionCountIcon.setColorFilter(color);
        mSectionMoreIcon.setColorFilter(color);

        // A new oval drawable filled with the section color becomes the background circle behind
        // the section icon.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);

        // setBackground exists only from API 16; older releases use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSectionIcon.setBackground(bg);
        } else {
            mSectionIcon.setBackgroundDrawable(bg);
        }
    }

    /**
     * model.color must be a string Color.parseColor accepts; a null model or an empty color uses
     * the default resource color.
     */
    private int getSectionColor() {
        return model != null && !TextUtils.isEmpty(model.color) ?
                Color.parseColor(model.color) : getResources().getColor(R.color.explore_section_default_color);
    }

    /**
     * Builds a fresh holder on each render; it binds the header fields from the section model.
     */
    private BinderViewHolder getBinder() {
        return new BinderViewHolder(this)
                .addBinder(new TitleBinder())
                .addBinder(new UserNameBinder())
                .addBinder(new SectionCountBinder())
                .addBinder(new SectionIconBinder());
    }

    /**
     * Shows only child 0; a section type other than TOPIC or VIDEO adds no card.
     */
    private void addFirstCard() {
        if (model.childModels == null || model.childModels.size() == 0) {
            return;
        }

        if (model.sectionType == Section.SectionType.TOPIC) {
            createTopicCard(model.childModels.get(0), 0);
        } else if (model.sectionType == Section.SectionType.VIDEO) {
            createVideoCard(model.childModels.get(0), 0);
        }
    }

    private void addAllCards() {
        if (model.childModels == null || model.childModels.size() == 0) {
            return;
        }

        if (model.sectionType == Section.SectionType.TOPIC) {
            addAllTopicCards();
        } else if (model.sectionType == Section.SectionType.VIDEO) {
            addAllVideoCards();
        }
    }

    /**
     * Starts at index 1 because addFirstCard already added child 0, so one child or fewer leaves
     * nothing to add.
     */
    private void addRemainingCards() {
        if (model.childModels == null || model.childModels.size() <= 1) {
            return;
        }

        // Read once before any card is added, so it is the content height with just the first
        // card; each new card grows from 0 to that height.
        int viewHeight = mContentView.getMeasuredHeight();
        for (int i = 1; i < model.childModels.size(); i++) {
            LinearLayout view = null;
            if (model.sectionType == Section.SectionType.TOPIC) {
                view = createTopicCard(model.childModels.get(i), i);
            } else if (model.sectionType == Section.SectionType.VIDEO) {
                view = createVideoCard(model.childModels.get(i), i);
            }

            // animateHeight skips the null view left by a section type that is neither TOPIC nor
            // VIDEO.
            animateHeight(view, viewHeight);
        }
    }

    /**
     * The parameter model is one child and shadows the field, so the click handler uses
     * ExploreSectionView.this.model to get the section title.
     */
    private LinearLayout createVideoCard(BaseModel model, int position) {
        // Inflated with attachToRoot false so the explicit MATCH_PARENT/WRAP_CONTENT params below
        // are the ones animateHeight later changes.
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContentView.getContext()).inflate(
                R.layout.card_explore_video, mContentView, false);
        mContentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        new BinderViewHolder(view)
                .addBinder(new TitleBinder())
                .addBinder(new DescriptionBinder())
                .addBinder(new DurationBinder())
                .addBinder(new CoverBinder())
                .addBinder(new VideoViewBinder() {
                    @Override
                    public void onModelClick(BaseModel baseModel) {
                        // Logs the play click under "section" and the click under the section's
                        // title.
                        Statistics.trackVideoEvent("video", "play_click", "section", baseModel.video);
                        Statistics.trackVideoEvent("section", "click", ExploreSectionView.this.model.title,
                                baseModel.video);
                    }
                })
                .bindModel(model, position);
        return view;
    }

    private void addAllVideoCards() {
        for (int i = 0; i < model.childModels.size(); i++) {
            createVideoCard(model.childModels.get(i), i);
        }
    }

    /**
     * Works like createVideoCard but uses the topic layout and binders and logs topic events.
     */
    private LinearLayout createTopicCard(BaseModel model, int position) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContentView.getContext()).inflate(
                R.layout.card_explore_topic, mContentView, false);
        mContentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        new BinderViewHolder(view)
                .addBinder(new DescriptionBinder())
                .addBinder(new CoverVariantBinder())
                .addBinder(new ViewCountBinder())
                .addBinder(new VideoCountBinder())
                .addBinder(new TopicCardBinder() {
                    @Override
                    public void onModelClick(BaseModel baseModel) {
                        Statistics.trackTopicEvent("topic", "click", "section", baseModel.topic);
                        Statistics.trackTopicEvent("section", "click", ExploreSectionView.this.model.title,
                                baseModel.topic);
                    }
                })
                .bindModel(model, position);
        return view;
    }

    private void addAllTopicCards() {
        for (int i = 0; i < model.childModels.size(); i++) {
            createTopicCard(model.childModels.get(i), i);
        }
    }

    /**
     * Drives the view's layout height from 0 to length over 400 ms and requests a layout on each
     * frame. At the end the height returns to WRAP_CONTENT, so the card finally takes its own
     * content height. For example, a length of 300 grows the card to 300 px and then lets it
     * resize to fit.
     */
    private void animateHeight(final LinearLayout view, int length) {
        if (view != null) {
            ValueAnimator animator = ValueAnimator.ofInt(0, length);
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.getLayoutParams().height = (int) animation.getAnimatedValue();
                    view.requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    view.requestLayout();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only attached instances receive release callbacks, and removal on detach keeps the
        // manager from holding views that have left the window.
        ReleaseManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReleaseManager.getInstance().removeListener(this);
    }

    /**
     * Collapses every position for all instances at once; already drawn cards change only when
     * they are rendered again.
     */
    @Override
    public void release() {
        expandedSections.clear();
    }
}
