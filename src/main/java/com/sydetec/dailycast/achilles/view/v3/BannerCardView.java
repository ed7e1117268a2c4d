/*
 * Shows an auto-scrolling banner pager with indicator dots, sized to a fixed width-to-height
 * ratio. onFinishInflate binds the views and attaches a BannerItemAdapter. setData tags the
 * models, sizes the dots, hands the adapter a copy of the list and starts auto-scroll. The
 * autoPlaying flag keeps attach, detach and setData from starting or stopping auto-scroll twice.
 * The adapter reuses item views, reports clicks to Statistics and moves the active dot as pages
 * are bound.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.DefaultCardBinder;
import com.sydetec.dailycast.achilles.image.binder.SecondaryCoverBinder;
import com.sydetec.dailycast.achilles.view.toolkit.PagePointsBox;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;
import com.sydetec.dailycast.statistics.model.CommonMetrics;

import java.util.ArrayList;
import java.util.List;

public class BannerCardView extends FrameLayout {

    @Bind(R.id.banner_view_pager)
    BannerViewPager bannerViewPager;
    @Bind(R.id.page_points_box)
    PagePointsBox pagePointsBox;

    private final float aspectRatio = 2.19F;
    private BannerViewPager.BannerPagerAdapter adapter;
    private boolean autoPlaying = false;

    public BannerCardView(Context context) {
        super(context);
    }

    public BannerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the caller must add the
     * view itself.
     */
    public static BannerCardView inflate4(ViewGroup parent) {
        return (BannerCardView)LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_banner, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must run before the adapter is created, because the adapter is built around
        // bannerViewPager.
        ButterKnife.bind(this);
        adapter = new BannerItemAdapter(bannerViewPager);
        bannerViewPager.setBannerAdapter(adapter);
    }

    public int getBannerCardViewHeight() {
        return getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerViewPager != null && !autoPlaying) {
            autoPlaying = true;
            bannerViewPager.startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops auto-scroll and clears the flag, so the next attach starts it again.
        if (bannerViewPager != null && autoPlaying) {
            bannerViewPager.stopAutoScroll();
            autoPlaying = false;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The incoming height spec is ignored. A 1080 px wide card becomes (int)(1080 / 2.19) =
        // 493 px high.
        int height = (int) (width / aspectRatio);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(List<BaseModel> data) {
        ensureBucket(data);
        // With zero or one model the dots are hidden. data must be non-null here because size() is
        // called on it.
        if (data.size() <= 1) {
            pagePointsBox.setVisibility(GONE);
        } else {
            pagePointsBox.setVisibility(VISIBLE);
            pagePointsBox.setPointCount(data.size());
        }
        // The adapter gets its own list, so later changes to the caller's list don't reach it. The
        // models themselves are shared.
        adapter.setModels(new ArrayList<>(data));
        if (!autoPlaying) {
            autoPlaying = true;
            bannerViewPager.startAutoScroll();
        }
    }

    private void ensureBucket(List<BaseModel> data) {
        if (data != null && !data.isEmpty()) {
            for (BaseModel baseModel : data) {
                if (baseModel != null && TextUtils.isEmpty(baseModel.bucket)) {
                    // Only non-null models with an empty bucket are tagged, and existing buckets
                    // are kept.
                    baseModel.bucket = "bucket-banner";
                }
            }
        }
    }

    public class BannerItemAdapter extends BannerViewPager.BannerPagerAdapter {

        public BannerItemAdapter(BannerViewPager bannerViewPager) {
            super(bannerViewPager);
        }

        @Override
        protected View getItemView(BaseModel model, View convertView, ViewGroup parent, int position) {
            BinderViewHolder holder;
            // A new item view stores its BinderViewHolder as its tag. A recycled convertView gets
            // its holder back from that tag instead of inflating again.
            if (convertView == null) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_banner_item, parent, false);
                holder = new BinderViewHolder(view)
                        .addBinder(new SecondaryCoverBinder())
                        .addBinder(new DefaultCardBinder() {
                            @Override
                            public void onModelClick(BaseModel model) {
                                CommonMetrics metrics = new CommonMetrics();
                                // The event name is the id, falling back to adPid when the id is
                                // empty. The message is the action uri, falling back to the
                                // position when there is no action or no uri.
                                metrics.name = model.id;
                                if (TextUtils.isEmpty(model.id)) {
                                    metrics.name = model.adPid;
                                }
                                metrics.message = model.action != null ? model.action.uri : null;
                                if (metrics.message == null) {
                                    metrics.message = String.valueOf(model.position);
                                }
                                Statistics.trackEvent("explore", "banner", String.valueOf(model.position), metrics);

                            }
                        });
                convertView = holder.itemView;
                convertView.setTag(holder);
            } else {
                holder = (BinderViewHolder) convertView.getTag();
            }

            holder.bindModel(model, position);
            return convertView;
        }

        @Override
        protected void bindItem(int position, BaseModel model) {
            // The position stored here is the one onModelClick later reports.
            model.position = position;
            pagePointsBox.setActivePoint(position);
        }
    }
}
