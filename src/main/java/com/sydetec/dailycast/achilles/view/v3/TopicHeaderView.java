/*
 * Collapsing header for a topic page that follows a RecyclerView's scroll. The scroll listener
 * moves the cover and description with the first list item and fades the description out. Once the
 * offset passes a threshold computed in onLayout, it animates the title between its normal place
 * and a compact spot beside the back button. state records which title position is current, and
 * animator holds the single title animation, which each transition cancels before starting its
 * own. setTopic binds the topic through binders created in onFinishInflate, and the back and share
 * buttons act on the hosting Activity and the stored topic.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.mapper.TopicMapper;
import com.sydetec.dailycast.achilles.util.AnimatorUtils;
import com.sydetec.dailycast.achilles.util.StatusBarUtils;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.achilles.view.toolkit.PagerHeaderContainer;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.DescriptionBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class TopicHeaderView extends PagerHeaderContainer {
    @Bind(R.id.back_button)
    View backButton;
    /**
     * Starts as the action bar height and gains the status bar height when the status bar is
     * translucent. The header collapses down to this visible height.
     */
    @BindDimen(R.dimen.base_action_bar_height)
    int startHeight;
    @Bind(R.id.title_view)
    View titleView;
    @Bind(R.id.description_view)
    View descriptionView;
    @Bind(R.id.cover_layout)
    View coverLayout;
    @Bind(R.id.content_layout)
    ViewGroup mContentLayout;
    @BindDimen(R.dimen.channel_name_mini_y)
    int miniNameY;
    @BindDimen(R.dimen.channel_name_mini_x_padding)
    int miniNameXPadding;

    private ValueAnimator animator;

    /**
     * MINI is the compact title beside the back button; NORMAL is the full-size title position
     * over the cover.
     */
    private static enum State {
        MINI, NORMAL
    }

    @Override
    public void setAssociateRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only item 0 drives the header. When it is no longer among the laid-out views
                // this returns null, and the header keeps its last state.
                final View firstItem = manager.findViewByPosition(0);
                // The most negative offset that still leaves startHeight of the header visible.
                // For example, a 600px header with startHeight 150 can move up by at most 450.
                final int minTranslation = -TopicHeaderView.this.getHeight() + startHeight;
                if (firstItem != null) {
                    // The cover follows the first item's top but is clamped so it never slides
                    // past minTranslation.
                    int t = Math.max(manager.getDecoratedTop(firstItem), minTranslation);
                    ViewHelper.setTranslationY(coverLayout, t);
                    ViewHelper.setTranslationY(descriptionView, t);

                    // A margin of 10px around the threshold keeps the title from toggling back and forth
                    if (t >= collapseThreshold + 10 && state == State.MINI) {
                        transitionToNormal();
                    } else if (t <= collapseThreshold - 10 && state == State.NORMAL) {
                        transitionToMini();
                    }


                    // Worked example with collapseThreshold -90: t = 0 gives alpha 1, t = -45
                    // gives 0.5, and at or below -90 the description is hidden.
                    if (t > collapseThreshold) {
                        float a = (float) (t - collapseThreshold) / -collapseThreshold;
                        ViewHelper.setAlpha(descriptionView, a);
                        // In NORMAL the title tracks the cover directly, but not while a
                        // transition is moving it, so the two updates do not fight.
                        if (state == State.NORMAL && (animator == null || !animator.isRunning())) {
                            ViewHelper.setTranslationY(titleView, t);
                        }
                    } else {
                        ViewHelper.setAlpha(descriptionView, 0);
                    }
                }
            }
        });
    }

    private int height = 0;
    private State state = State.NORMAL;

    private BinderViewHolder dataController;
    /**
     * Negative offset at which the title switches mode. It is recomputed on every layout.
     */
    private int collapseThreshold;
    private Topic topic;

    /**
     * onFinishInflate must have run first, because dataController is created there. The topic is
     * also kept so share can use it.
     */
    public void setTopic(Topic topic) {
        this.topic = topic;
        final BaseModel data = new TopicMapper().convert(topic);
        dataController.bindModel(data, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        dataController = new BinderViewHolder(this)
                .addBinder(new TitleBinder())
                .addBinder(new DescriptionBinder())
                .addBinder(new CoverBinder());

        // The cast fails when the context is not an Activity. The exception is printed, and the
        // header keeps its unadjusted height and padding.
        try {
            if (StatusBarUtils.isTranslucentStatus((Activity) getContext())) {
                final int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
                // Raising startHeight keeps the collapsed header's visible size, and the matching
                // top padding keeps the content below the translucent bar.
                startHeight += statusBarHeight;
                if (mContentLayout != null) {
                    mContentLayout.setPadding(0, statusBarHeight, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Treats the context as an Activity and forwards to its back handling.
     */
    @OnClick(R.id.back_button)
    void back() {
        ((Activity) getContext()).onBackPressed();
    }

    @OnClick(R.id.share)
    void share() {
        // Without a topic, share does nothing. Failures while building or showing the dialog are
        // printed and swallowed.
        if (topic != null) {
            try {
                ShareDialog2 dialog = new ShareDialog2(getContext());
                dialog.setTopic(topic);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getHeight();
        // Twenty percent of the collapsible distance, negative when the header is taller than
        // startHeight. For example, startHeight 150 and height 600 give (150 - 600) * 0.2 = -90.
        collapseThreshold = (int) ((startHeight - height) * 0.2f);
    }

    private void transitionToMini() {
        // The state changes before the animation starts, so further scroll callbacks past the
        // threshold do not restart it.
        if (state != State.MINI) {
            state = State.MINI;
            if (animator != null) {
                AnimatorUtils.cancel(animator);
            }
            animator = ValueAnimator.ofFloat(0, 1f).setDuration(220);
            animator.setInterpolator(new DecelerateInterpolator());
            // This transition animates absolute x and y, from wherever the title is now to
            // miniNameY and just right of the back button.
            final float startY = ViewHelper.getY(titleView);
            final float startX = ViewHelper.getX(titleView);
            final float endY = miniNameY;
            final float endX = backButton.getRight() + miniNameXPadding;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) animation.getAnimatedValue();
                    ViewHelper.setY(titleView, startY + (endY - startY) * v);
                    ViewHelper.setX(titleView, startX + (endX - startX) * v);
                }
            });
            animator.start();
        }
    }

    private void transitionToNormal() {
        if (state != State.NORMAL) {
            state = State.NORMAL;
            if (animator != null) {
                AnimatorUtils.cancel(animator);
            }
            animator = ValueAnimator.ofFloat(0, 1f).setDuration(220);
            animator.setInterpolator(new DecelerateInterpolator());
            // This transition works in translations instead. x returns to 0, and y heads for the
            // cover's translation, which is read again on every frame so the title lands on a
            // cover that may still be moving.
            final float startY = ViewHelper.getTranslationY(titleView);
            final float startX = ViewHelper.getTranslationX(titleView);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    float descTranslationY = ViewHelper.getTranslationY(coverLayout);
                    float currentY = startY + (descTranslationY - startY) * percent;
                    float currentX = startX + (0 - startX) * percent;
                    ViewHelper.setTranslationY(titleView, currentY);
                    ViewHelper.setTranslationX(titleView, currentX);
                }
            });
            animator.start();
        }
    }

    public TopicHeaderView(Context context) {
        super(context);
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
