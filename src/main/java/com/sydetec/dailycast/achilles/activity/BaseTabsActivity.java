package com.sydetec.dailycast.achilles.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.BaseTrackedFragment;
import com.sydetec.dailycast.achilles.listener.PageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分栏Activity抽象基类
 * ViewPager + 分栏导航
 *
 */
public abstract class BaseTabsActivity extends BaseActivity {

    /**
     * Only tabId and title travel through the parcel. fragmentClass, fragment and loaded keep
     * their defaults on a copy rebuilt from a parcel.
     */
    public static class TabInfo implements Parcelable {
        public static final Parcelable.Creator<TabInfo> CREATOR = new Parcelable.Creator<TabInfo>() {
            @Override
            public TabInfo createFromParcel(Parcel source) {
                return new TabInfo(source);
            }

            @Override
            public TabInfo[] newArray(int size) {
                return new TabInfo[size];
            }
        };
        private int tabId;
        private String title;
        public Class fragmentClass;
        public BaseTrackedFragment fragment;
        private boolean loaded = false;

        public TabInfo(int tabId, String title, Class fragmentClass) {
            this.tabId = tabId;
            this.title = title;
            this.fragmentClass = fragmentClass;
        }

        public TabInfo(Parcel parcel) {
            // The read order must match the write order in writeToParcel.
            this.tabId = parcel.readInt();
            this.title = parcel.readString();
        }

        public int getTabId() {
            return tabId;
        }

        /**
         * Creates the fragment once, on first use. The fragment class needs an accessible
         * no-argument constructor. If reflection fails, the trace is printed and null is returned.
         */
        public BaseTrackedFragment getFragment() {
            if (fragment == null) {
                try {
                    fragment = (BaseTrackedFragment)fragmentClass.newInstance();
                } catch(InstantiationException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.tabId);
            dest.writeString(this.title);
        }
    }

    protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private int selectedIndex;
    private int previousIndex;

    protected abstract int getLayoutResId();
    protected abstract ViewPager getViewPager();
    protected abstract int getDefaultTabIndex(List<TabInfo> tabs);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initTabs();
    }

    private void initTabs() {
        // The subclass fills tabs here. The adapter and the page limit read the list right after
        // this call.
        selectedIndex = getDefaultTabIndex(tabs);
        final Intent intent = getIntent();
        // A "tabId" extra in the intent overrides the subclass default.
        if(intent != null && intent.hasExtra("tabId")) {
            selectedIndex = intent.getIntExtra("tabId", selectedIndex);
        }

        viewPager = getViewPager();
        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The limit is the tab count, so the pager keeps every tab's page alive and never drops a
        // fragment when it moves off screen.
        viewPager.setOffscreenPageLimit(tabs.size());

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        viewPager.setPageMarginDrawable(R.color.v3_common_bg_color);

        selectTab(selectedIndex);
        selectedIndex = viewPager.getCurrentItem();
    }

    private int clampTabIndex(int index) {
        // Negative values are raised to 0.
        if(index < 0) {
            index = 0;
        }
        if(tabs != null && index >= tabs.size()) {
            index = tabs.size() - 1;
        }
        return index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Matches tabs by getTabId, not by list position. If no tab has that id, the current page is
     * left unchanged.
     */
    public void selectTab(int tabId) {
        if(tabs != null) {
            tabId = clampTabIndex(tabId);
            for(int i = 0; i < tabs.size(); i++) {
                if(tabs.get(i).getTabId() == tabId) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts a fixed entry in before super runs, so the saved state is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        ArrayList<TabInfo> tabs = null;
        Context context = null;

        public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
            super(fm);
            this.tabs = tabs;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            BaseTrackedFragment result = null;
            if(tabs != null && position < tabs.size()) {
                TabInfo tab = tabs.get(position);
                if(tab != null) {
                    result = tab.getFragment();
                }
            }
            return result;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every data-set change makes the pager drop and rebuild all of its items.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Returns 0 when tabs is null or empty.
            return tabs != null && tabs.size() > 0 ? tabs.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Stores whatever fragment the superclass returns. This keeps tab.fragment pointing at
            // the instance the pager shows, which the page listener below relies on.
            final Fragment fragment = (Fragment)super.instantiateItem(container, position);
            final TabInfo tab = tabs.get(position);
            tab.fragment = (BaseTrackedFragment)fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only the index is recorded here. The hidden and shown callbacks wait until scrolling
            // settles.
            selectedIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Runs once the swipe has come to rest. For example, moving from tab 0 to tab 2 calls
            // onPageHide on tab 0, then onPageShow on tab 2, and previousIndex becomes 2.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (previousIndex != selectedIndex && previousIndex >= 0 && previousIndex < tabs.size()) {
                    // call the previous tab's onPageHide method
                    final TabInfo prevTab = tabs.get(previousIndex);
                    if(prevTab.fragment != null) {
                        if(prevTab.fragment instanceof PageListener) {
                            ((PageListener)prevTab.fragment).onPageHide();
                        }
                    }
                }
                if (selectedIndex != previousIndex) {
                    // call the next tab's onPageShow method
                    final TabInfo nextTab = tabs.get(selectedIndex);
                    if (nextTab.fragment != null) {
                        ((PageListener)nextTab.fragment).onPageShow();
                    }
                }

                // Updated only after both callbacks, so each page change is reported once.
                previousIndex = selectedIndex;
            }
        }
    };

}
