/*
 * A ViewPager that shows banners in an endless loop and moves to the next banner on its own every
 * five seconds on the application's main handler. The nested adapter maps many virtual positions
 * onto a short model list. It reuses three item views and up to three ad views, and it also
 * listens to page changes. It uses those events to bind the selected model and to jump back near
 * the middle before the user reaches either end. Callers set the adapter through setBannerAdapter,
 * load data with setModels, and pair startAutoScroll with stopAutoScroll.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom {@link ViewPager} that loops through banners and scrolls on its own.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Only the auto-scroll task writes this, and it reloads it from getCurrentItem on each tick,
     * so a page the user swiped to is the base for the next step.
     */
    private int currentPage = 0;

    public BannerViewPager(Context context) {
        this(context, null);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the pager claims a gesture, it asks its parent not to intercept the rest of it, so
        // a scrolling container around the banner does not take over a horizontal swipe midway.
        boolean result = super.onInterceptTouchEvent(ev);
        if (result) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    /**
     * The adapter is also the page change listener, so its onPageSelected binds the chosen model
     * and its onPageScrolled recenters the position.
     */
    public void setBannerAdapter(BannerPagerAdapter adapter) {
        super.setAdapter(adapter);
        setOnPageChangeListener(adapter);
    }

    /**
     * Advances one page with animation. The getCount values are 10000, 1 or 0, so the branch runs
     * only for the 10000-page loop. For example, item 5000 gives (5000 % 9998) + 1 = 5001.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            int count = getAdapter().getCount();
            if (count > 1) {
                currentPage = getCurrentItem();
                currentPage = ((currentPage % (count - 2)) + 1);
                setCurrentItem(currentPage, true);
            }

            // The task reposts itself even when there is nothing to scroll, so it runs until
            // stopAutoScroll removes it.
            DailyCastApplication.getMainHandler().postDelayed(this, 5 * 1000);
        }

    };

    /**
     * The first move happens five seconds after this call, and the task then repeats itself.
     */
    public void startAutoScroll() {
        DailyCastApplication.getMainHandler().postDelayed(autoScrollTask, 5 * 1000);
    }

    /**
     * Removes every pending post of the task from the main handler, which ends the repeating
     * chain.
     */
    public void stopAutoScroll() {
        DailyCastApplication.getMainHandler().removeCallbacks(autoScrollTask);
    }

    /**
     * Presents the models as 10000 virtual pages when there is more than one model. Non-ad pages
     * share three recycled views and ad pages share three ad views.
     */
    public static abstract class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private final BannerViewPager pager;
        /**
         * The three reusable non-ad page views, picked by position modulo 3.
         */
        private List<View> itemViews;
        private List<BaseModel> models;
        /**
         * Holds the same object as the first element of adContainers.
         */
        private BinderViewHolder adContainer;
        /**
         * One ad holder for each slot modulo 3, or three nulls when no model has type 1.
         */
        private BinderViewHolder[] adContainers;

        @Override
        public Object instantiateItem(View container, int position) {
            return inflatePage(container, position);
        }

        public BannerPagerAdapter(BannerViewPager pager) {
            this.pager = pager;
        }

        /**
         * A null or empty list is ignored, and the previous models and views stay in place.
         */
        public void setModels(List<BaseModel> models) {
            if (models == null || models.isEmpty()) {
                return;
            }
            this.models = models;
            // Views from the previous set are detached before they are replaced, so no old page
            // stays attached to the pager.
            if (itemViews != null) {
                for (View view : itemViews) {
                    if (view.getParent() != null) {
                        // remove it from parent view
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            }
            // The views must exist before notifyDataSetChanged, because instantiateItem reads
            // itemViews and adContainers.
            adContainer = createAdContainer();
            adContainers = new BinderViewHolder[] {adContainer, createAdContainer(), createAdContainer()};
            itemViews = createItemViews();
            notifyDataSetChanged();
            // Starts in the middle on a multiple of the model count, so the first page shows model
            // 0 and there is room to swipe both ways. bindItem is then called for that page right
            // away.
            int initPosition = getStartPosition();
            pager.setCurrentItem(initPosition, false);
            onPageSelected(initPosition);
        }

        private BinderViewHolder createAdContainer() {
            if (models == null || models.size() == 0) {
                return null;
            }
            BaseModel ad = null;
            for (BaseModel model : models) {
                // If several models have type 1, the last one found is kept. Only its presence
                // matters, because ad pages share the containers.
                if (model.type == 1) {
                    ad = model;
                }
            }
            if (ad != null) {
                return new BinderViewHolder(AdViewContainer.inflateBanner(pager)).addBinder(new AdBinder());
            }
            return null;
        }

        /**
         * Always builds three views, cycling through the models. With two models, the views are
         * built from models 0, 1 and 0.
         */
        private List<View> createItemViews() {
            List<View> views = new ArrayList<>();
            if (models == null || models.size() == 0) {
                return views;
            }
            for (int i = 0; i < 3; i++) {
                View v = getItemView(models.get(i % models.size()), null, pager, i % models.size());
                views.add(v);
            }
            return views;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // With two or more models, 10000 virtual pages give the illusion of an endless loop. A
            // single model gives one fixed page, and no models give an empty pager.
            if (models != null && models.size() > 1) {
                return 10000;
            } else if (models != null && models.size() == 1) {
                return 1;
            }
            return 0;
        }

        /**
         * Nothing is removed here. Pages are shared, so inflatePage detaches a view from its old
         * parent just before it adds it again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages from
            // the new models.
            return POSITION_NONE;
        }

        public View inflatePage(View container, int position) {
            // Despite its name, this holds the model index, which is position modulo the model
            // count.
            int dataSize = getModelIndex(position);
            BaseModel model = models.get(dataSize);
            View view;
            if (model != null && model.type == 1) {
                // The containers are non-null here, because createAdContainer builds them whenever a
                // type 1 model exists. Each slot modulo 3 has its own ad view, so visible ad pages do not share one.
                BinderViewHolder holder = adContainers[getViewIndex(position)];
                holder.bindModel(model, position);
                view = holder.itemView;
                if (view.getParent() != null) {
                    // remove it from parent view
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((ViewPager) container).addView(view);
            } else {
                int viewIndex = getViewIndex(position);
                view = itemViews.get(viewIndex);
                if (view.getParent() != null) {
                    // remove it from parent view
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((ViewPager) container).addView(view);
                // Rebinds the reused view in place and passes the virtual position, not the model
                // index.
                getItemView(model, view, pager, position);
            }
            return view;
        }

        private int getViewIndex(int position) {
            // With one page, every position uses view 0. Otherwise three views are enough for the
            // current page and its two neighbours, which the pager keeps by default.
            return getCount() == 1 ? 0 : position % 3;
        }

        private int getModelIndex(int position) {
            return models != null && !models.isEmpty() ? position % models.size() : 0;
        }

        /**
         * For example, with 3 models this gives 10000 / 2 = 5000, and 5000 - 5000 % 3 = 4998,
         * whose model index is 0.
         */
        private int getStartPosition() {
            int count = getCount();
            int start = count / 2;
            if (models != null && !models.isEmpty()) {
                start -= start % models.size();
            }
            return start;
        }

        protected abstract View getItemView(BaseModel model, View convertView, ViewGroup parent, int position);

        protected abstract void bindItem(int pos, BaseModel model);

        public void onPageScrollStateChanged(int state) {
        }

        /**
         * The pager calls this, and setModels also calls it directly. It passes the model index
         * and the model to bindItem.
         */
        public void onPageSelected(int position) {
            int pos = getModelIndex(position);
            bindItem(pos, models.get(pos));
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Only acts once a scroll has settled (offset 0) on the looping adapter.
            if (getCount() == 10000 && arg1 == 0.0f) {
                int position = pager.getCurrentItem();
                // Within 100 pages of either end, it jumps without animation to the page near 5000
                // that has the same model index. For example, with 3 models, position 99 (index 0)
                // gives 0 - 2 + 5000 = 4998, which also has index 0.
                if (position < 100 || position > (10000 - 100)) {
                    int moveTo = getModelIndex(position) - getModelIndex(5000) + 5000;
                    pager.setCurrentItem(moveTo, false);
                }
            }
        }

    }

}
