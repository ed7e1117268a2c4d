/*
 * Shows a video's title and view count in a header that expands or collapses a detail panel with
 * description, license, author, source and a tag row. After inflation the panel is laid out once
 * while invisible, so that its full height can be measured, and is then hidden. setDetailExpanded
 * animates the panel's height between 0 and that measured height. setVideo fills the views and
 * hides each detail row that has no data. Tapping a tag opens its detail page when the tag has
 * both a code and a name.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.util.FormatUtils;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.statistics.Statistics;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayDetailView extends LinearLayout implements View.OnClickListener {
    private View titleLayout;
    private TextView titleView;
    private TextView viewCountView;
    private LinearLayout detailLayout;
    private ImageView arrowView;

    private TextView descriptionView;
    private CreativeCommonsView ccView;
    private TagFlowLayout tagLayout;
    private TextView authorView;
    private TextView sourceView;

    private View ccLayout;
    private View authorLayout;
    private View sourceLayout;

    private Video video;
    private TagAdapter adapter;
    /**
     * Backing list shared with the adapter; setTags changes it in place and then notifies the
     * adapter.
     */
    private List<Tag> tags = new ArrayList<>();
    private Context context;
    private Resources resources;

    /**
     * Target state of the last toggle, set as soon as its animation starts.
     */
    private boolean expanded;
    /**
     * Full panel height from the first layout that measured it above 0; until then it stays 0, and
     * expanding animates from 0 to 0.
     */
    private int detailHeight;
    private ValueAnimator detailAnimator;

    public VideoPlayDetailView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        resources = context.getResources();
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.video_title);
        arrowView = (ImageView) findViewById(R.id.arrow_direction);
        viewCountView = (TextView) findViewById(R.id.video_view_count);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        // INVISIBLE rather than GONE, so the panel still takes part in layout and can be measured.
        detailLayout.setVisibility(View.INVISIBLE);

        tagLayout = (TagFlowLayout) findViewById(R.id.tag_flow_layout);

        descriptionView = (TextView) findViewById(R.id.video_detail_msg);
        ccView = (CreativeCommonsView) findViewById(R.id.cc_view);
        authorView = (TextView) findViewById(R.id.author_view);
        sourceView = (TextView) findViewById(R.id.source_view);

        ccLayout = findViewById(R.id.cc_layout);
        authorLayout = findViewById(R.id.author_layout);
        sourceLayout = findViewById(R.id.source_layout);

        adapter = new TagAdapter(tags);
        tagLayout.setAdapter(adapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Tag tag = adapter.getItem(position);
                // The tag is opened only when both its code and name are present.
                if (tag != null && !TextUtils.isEmpty(tag.code)
                        && !TextUtils.isEmpty(tag.name)) {
                    IntentRouter.startTagDetail(view.getContext(), tag);
                }

                return false;
            }
        });


        titleLayout.setOnClickListener(this);

        // Measure the detail layout once while invisible, then collapse it
        detailLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtils.logError("VideoPlayDetailView", "onLayoutChange ..........");
                // Only the first non-zero measurement is kept; once detailHeight is set, later
                // layouts, including animated ones, leave it alone.
                if (v == detailLayout && !expanded && detailHeight <= 0) {
                    LogUtils.logError("VideoPlayDetailView", "onLayoutChange 111111111");
                    int height = detailLayout.getMeasuredHeight();
                    detailHeight = height;
                    // Posted so the visibility change is not made inside the layout pass that
                    // reported it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            detailLayout.setVisibility(View.GONE);
                            requestLayout();
                        }
                    });
                }

            }
        });
    }

    public void setDetailExpanded(boolean expanded) {
        // The event is tracked on every call, before the null check.
        Statistics.trackSimpleEvent("play", "detail_click", null);
        if (detailLayout != null) {
            detailLayout.clearAnimation();
            if (detailAnimator != null) {
                // Listeners are removed before cancelling, so the old animation's end callback
                // cannot hide the panel or turn the arrow once the new direction has started.
                detailAnimator.removeAllListeners();
                detailAnimator.cancel();
            }
            if (expanded) {
                ValueAnimator animator = ValueAnimator.ofInt(0, detailHeight);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Made visible at the start, because the panel is GONE after its first
                        // measurement.
                        detailLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The arrow flips only at the end, through a rotation with no duration.
                        ViewCompat.animate(arrowView).rotation(-180).setDuration(0).start();
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The height is written straight into the panel's layout params, so each
                        // frame needs requestLayout to apply it.
                        detailLayout.getLayoutParams().height = (Integer) animation.getAnimatedValue();;
                        detailLayout.requestLayout();
                    }
                });
                detailAnimator = animator;
                animator.start();

                // expanded is set at once, so a tap during the animation reverses it.
                this.expanded = true;
            } else {
                ValueAnimator animator = ValueAnimator.ofInt(detailHeight, 0);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        detailLayout.getLayoutParams().height = (Integer) animation.getAnimatedValue();;
                        detailLayout.requestLayout();
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE at the end restores the state left by the first measurement, so the
                        // next expand shows the panel again in onAnimationStart.
                        detailLayout.setVisibility(View.GONE);
                        ViewCompat.animate(arrowView).rotation(0).setDuration(0).start();
                    }
                });
                detailAnimator = animator;
                animator.start();

                this.expanded = false;
            }
        }
    }

    /**
     * A null video leaves the previous content on screen.
     */
    public void setVideo(Video video) {
        this.video = video;
        if (this.video != null) {
            List<Tag> t = this.video.tags;
            List<Tag> newTags = new ArrayList<>();
            // A null or empty tag list gives an empty list, which clears the old tags from the
            // screen.
            if (t != null && t.size() > 0) {
                // Only the first tag is shown, even if the video has more.
                newTags.add(t.get(0));
            }
            setTags(newTags);

            // 标题
            titleView.setText(video.title);
            viewCountView.setText(FormatUtils.formatViewCountLong(video.viewCount));

            // 简介
            if (!TextUtils.isEmpty(video.description)) {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(video.description);
            } else {
                descriptionView.setVisibility(GONE);
            }

            // 开放协议
            if (!TextUtils.isEmpty(video.license)) {
                // Each detail row is hidden when its field is empty or null, but detailHeight is
                // measured only once, from the first layout.
                ccLayout.setVisibility(VISIBLE);
                ccView.setLicense(video.license);
            } else {
                ccLayout.setVisibility(GONE);
            }

            // 作者
            if (video.author != null) {
                authorLayout.setVisibility(VISIBLE);
                authorView.setText(video.author.title);
            } else {
                authorLayout.setVisibility(GONE);
            }

            // 来源
            if (video.resource != null) {
                sourceLayout.setVisibility(VISIBLE);
                sourceView.setText(video.resource.name);
            } else {
                sourceLayout.setVisibility(GONE);
            }
        }
    }

    private void setTags(List<Tag> tags) {
        // Empty input clears the list.
        if (adapter != null && tags != null) {
            this.tags.clear();
            this.tags.addAll(tags);
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only titleLayout registers this listener in the code here.
        if (v == titleView || v == titleLayout) {
            setDetailExpanded(!expanded);
        }
    }

    /**
     * Builds one TextView per tag from video_detail_tag_item, prefixed with "# ", and uses the
     * selected state to mark followed tags.
     */
    private class TagAdapter extends com.zhy.view.flowlayout.TagAdapter<Tag> {

        public TagAdapter(List<Tag> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, Tag t) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.video_detail_tag_item, parent, false);
            tv.setText("# " + t.name);
            tv.setSelected(t.followed);
            return tv;
        }
    }
}
