/*
 * Shows a user's magazines in a three-column grid and keeps it in step with subscription changes.
 * Arguments decide whether the adapter shows its add item ("isMine"), the sort order ("sort") and
 * whose magazines load ("userId"). A MagazineSubscribeManager listener, registered in initView,
 * inserts, replaces or removes rows in the adapter's list as subscribe, unsubscribe and update
 * events arrive. After a load without error, the item count goes to an optional
 * MagazineCountListener; setEditMode switches the adapter into selection mode and disables
 * swipe-to-refresh.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.MagazineGridAdapter;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.loaders.MagazineSortedLoader;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.mapper.MagazineMapper;
import com.sydetec.dailycast.achilles.manager.favorite.MagazineSubscribeManager;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MagazineFragment extends BaseListFragment {
    protected GridLayoutManager gridLayoutManager;
    MagazineCountListener countListener;
    private int selectedIndex = 0;
    protected MagazineGridAdapter magazineAdapter = new MagazineGridAdapter();

    public static MagazineFragment newInstance(Bundle args) {
        MagazineFragment fragment = new MagazineFragment();
        fragment.setArguments(args);
        fragment.setLoadMoreThreshold(2);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_magazine;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // The span lookup reads wrapperAdapter's count, so positions include any wrapper rows.
        // With a count of 5, positions 0 to 3 take one column each and position 4 takes all three,
        // while a lone item at position 0 takes one column.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last item (footer) takes the full row unless it is the only one
                return position != 0 && position == wrapperAdapter.getItemCount() - 1 ? 3 : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Without arguments the adapter's add-item setting is left as it was; with arguments, a
        // missing "isMine" counts as true.
        if (getArguments() != null) {
            boolean isMine = getArguments().getBoolean("isMine", true);
            magazineAdapter.setShowAddItem(isMine);
        }
        return magazineAdapter;
    }

    @Override
    protected PagedLoader createDataSource() {
        MagazineSortedLoader loader = new MagazineSortedLoader();
        Bundle args = getArguments();
        // SortType.valueOf needs the exact name of an enum constant and throws
        // IllegalArgumentException otherwise. A missing or empty "sort" keeps the loader's own
        // sortType, and args must be non-null here.
        if (!TextUtils.isEmpty(args.getString("sort"))) {
            loader.sortType = SortType.valueOf(args.getString("sort"));
        }
        loader.magazineId = args.getString("userId");
        return loader;
    }

    @Override
    public String getPageName() {
        return "magazine";
    }

    @Override
    protected void initView(View contentView, Bundle state) {
        super.initView(contentView, state);
        // The view bindings made here are released in onDestroyView, after super.onDestroyView has
        // run.
        ButterKnife.bind(this, contentView);
        MagazineSubscribeManager.addListener(magazineListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void setEditMode(boolean isEditMode) {
        swipeRefreshLayout.setEnabled(!isEditMode);
        magazineAdapter.setSelectionMode(isEditMode);
    }

    public MagazineGridAdapter getAdapter() {
        return magazineAdapter;
    }

    @Override
    protected void onResponseLoaded(String error, boolean isRefresh, List items, ListResponse r) {
        super.onResponseLoaded(error, isRefresh, items, r);
        // The count is sent only when error is null; it is the size of items, or 0 when items is
        // null.
        if (countListener != null && error == null) {
            countListener.onCountChanged(items == null ? 0 : items.size());
        }
    }

    public void setCountListener(MagazineCountListener countListener) {
        this.countListener = countListener;
    }

    private MagazineSubscribeManager.MagazineSubscribeListener magazineListener = new MagazineSubscribeManager.MagazineSubscribeListener() {

        @Override
        public void onSubscribed(Magazine magazine) {
            // A new subscription goes to the front as a converted model; a null list is replaced
            // with a fresh one and handed back through setItems.
            MagazineMapper mapper = new MagazineMapper();
            List<BaseModel> list = magazineAdapter.getItems();
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(0, mapper.convert(magazine));
            magazineAdapter.setItems(list);
            magazineAdapter.notifyDataSetChanged();
        }

        @Override
        public void onUnsubscribed(Magazine magazine) {
            MagazineMapper mapper = new MagazineMapper();
            List<BaseModel> list = magazineAdapter.getItems();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    BaseModel tmp = list.get(i);
                    // Rows match on both id and indexId. The match is swapped in place for a
                    // freshly converted model, so its position is kept and only the first match
                    // changes.
                    if (magazine.id.equals(tmp.id) && magazine.indexId.equals(tmp.indexId)) {
                        list.remove(i);
                        list.add(i, mapper.convert(magazine));
                        magazineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        @Override
        public void onUpdated(String id, String indexId) {
            List<BaseModel> list = magazineAdapter.getItems();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    BaseModel tmp = list.get(i);
                    // An update removes the first row matching both id and indexId rather than
                    // refreshing it.
                    if (tmp.id.equals(id) && tmp.indexId.equals(indexId)) {
                        list.remove(i);
                        magazineAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };

    public interface MagazineCountListener {
        void onCountChanged(int count);
    }
}
