/*
 * Runs a search screen that switches between a keyword page with history and hot-keyword tags and
 * a paged result list. A query from the edit box, a tag tap, the keyboard search action or retry
 * goes through performSearch, which records history, resets the loader and requests the first
 * page. Pages pass through onSearchResult into showResults, which fills the adapter, sets the
 * footer and stores the next page token. Scrolling near the end loads further pages with the same
 * loader. Manager listeners added in initView keep tags and hint current until onDestroyView
 * removes them.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.base.recycler.HeaderFooterAdapter;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.adapter.SearchResultAdapter;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SearchCard;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.SearchCardLoader;
import com.sydetec.dailycast.achilles.manager.favorite.HotKeywordManager;
import com.sydetec.dailycast.achilles.manager.favorite.SearchHistoryManager;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.achilles.util.KeyboardUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.achilles.view.FooterLoadingView;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseTrackedFragment implements View.OnClickListener {
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.search_edit)
    protected EditText mSearchEditText;
    @Bind(R.id.delete_search_history)
    protected ImageView mDeleteHistory;
    @Bind(R.id.tag_flow_history)
    protected TagFlowLayout mTagFlowHostory;
    @Bind(R.id.tag_flow_recommend)
    protected TagFlowLayout mTagFlowRecommend;
    @Bind(R.id.clear)
    protected ImageView mClear;
    @Bind(R.id.top_layout)
    protected View mTopLayout;
    @Bind(R.id.scroll_view)
    protected View mScrollView;
    @Bind(R.id.layout_history)
    protected View mLayoutHistory;
    @Bind(R.id.result_layout)
    protected View mSearchResultView;
    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @Bind(R.id.loading_error_view)
    protected View mLoadingErrorView;
    @Bind(R.id.common_empty)
    protected View mResultEmpty;
    @Bind(R.id.ad_view)
    protected AdViewContainer adViewContainer;

    /**
     * Tag rows are updated by changing the model lists below and then calling notifyDataChanged on
     * the adapter built over them.
     */
    private SearchTagAdapter historyAdapter;
    private SearchTagAdapter recommendAdapter;

    private List<BaseModel> historyModels = new ArrayList<>();
    private List<BaseModel> recommendModels = new ArrayList<>();

    private SearchResultAdapter resultAdapter;
    private HeaderFooterAdapter wrapperAdapter;
    private FooterLoadingView footerView;
    private LinearLayoutManager layoutManager;

    private SearchCardLoader searchLoader;
    /**
     * Carries the cover color index from one page to the next; showResults keeps it below
     * CoverColorUtils.colorCount.
     */
    private int pageOffset = 0;
    /**
     * Holds the last submitted query and is read only to format the empty-result message.
     */
    private String searchKeyword = "";

    @Override
    public String getPageName() {
        return "search";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_layout;
    }

    @Override
    public void onResume() {
        // Registered on every resume so that back first closes the result pane, see
        // backPressListener.
        super.onResume();
        ((BaseActivity) getActivity()).addBackPressInterceptor(backPressListener);
    }

    @Override
    protected void initView(View view, Bundle savedState) {
        super.initView(view, savedState);
        ButterKnife.bind(this, view);
        HotKeywordManager.addListener(hintListener);
        historyAdapter = new SearchTagAdapter(historyModels);
        recommendAdapter = new SearchTagAdapter(recommendModels);
        // Converts 48 dp to pixels for the current density, for example 144 px at density 3.0,
        // used as both start and end offset of the refresh spinner.
        int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                48, getResources().getDisplayMetrics());
        mSwipeRefreshLayout.setProgressViewOffset(true, offset, offset);
        mTagFlowHostory.setAdapter(historyAdapter);
        mTagFlowRecommend.setAdapter(recommendAdapter);
        mDeleteHistory.setOnClickListener(this);
        mTagFlowHostory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag copies its title into the edit box, moves the cursor to the end
                // and searches; the emptiness check keeps length() from running on a null title.
                BaseModel model = historyAdapter.getItem(position);
                mSearchEditText.setText(model.title);
                if (!TextUtils.isEmpty(model.title)) {
                    mSearchEditText.setSelection(model.title.length());
                }
                performSearch();
                return false;
            }
        });
        mTagFlowRecommend.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow as the history tags, reading from the recommend list.
                BaseModel model = recommendAdapter.getItem(position);
                mSearchEditText.setText(model.title);
                if (!TextUtils.isEmpty(model.title)) {
                    mSearchEditText.setSelection(model.title.length());
                }
                performSearch();
                return false;
            }
        });
        mClear.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        searchLoader = new SearchCardLoader();
        // One loader instance serves every keyword and page; performSearch only changes its
        // keyword and page token.
        searchLoader.setParam(this);

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; returning true consumes it, and other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        // The hint shows the current default keyword and becomes the query when the box is left
        // empty; hintListener keeps it updated.
        BaseModel defaultKeyword = HotKeywordManager.getDefaultKeyword();
        if (defaultKeyword != null) {
            mSearchEditText.setHint(defaultKeyword.title);
        }

        // Pull-to-refresh is enabled only while performSearch waits for a first page and serves as
        // a loading spinner.
        mSwipeRefreshLayout.setEnabled(false);
        resultAdapter = new SearchResultAdapter();
        // Wrapping lets the loading footer be added and removed without touching the result items.
        wrapperAdapter = new HeaderFooterAdapter(resultAdapter);
        layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(wrapperAdapter);
        // The footer is created here but attached only by onSearchResult once a page arrives.
        footerView = FooterLoadingView.inflate(mRecyclerView);

        SearchHistoryManager.addListener(historyListener);

        mSearchEditText.addTextChangedListener(textWatcher);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the second-to-last item is visible
                if (!footerView.isEndShown()
                        && (searchLoader == null || !searchLoader.isLoading())) {
                    // Example: with 20 items in the wrapped adapter, last visible position 18 or
                    // 19 triggers loading; the isLoading check prevents a second request while one
                    // is running.
                    int lastPostion = layoutManager.findLastVisibleItemPosition();
                    if (lastPostion >= layoutManager.getItemCount() - 2) {
                        loadNextPage();
                    }
                }
            }
        });

        // The ad is bound only for users who have not removed ads; otherwise the container is
        // hidden so it takes no space.
        if (!AppPrefs.hasRemovedAds()) {
            BaseModel adModel = new BaseModel();
            adModel.adPid = "search";
            AdManager.getInstance().bindAd(adViewContainer, adModel);
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Continues from the page token that showResults stored on the loader, with the keyword set by
     * the last performSearch; errors switch to the error pane.
     */
    private void loadNextPage() {
        searchLoader.load(new PagedLoader.Listener<SearchCard>() {
            @Override
            public void onItems(List<BaseModel> items) {

            }

            @Override
            public void onPage(String feedbackKeyword, boolean completed, List<BaseModel> cards, ListResponse<SearchCard> listResponse) {
                SearchFragment.this.onSearchResult(feedbackKeyword, completed, cards, listResponse);
            }

            @Override
            public void onError(String requestKeyword, VolleyError error) {
                showLoadError();
            }
        });
    }

    /**
     * Updates the edit box hint whenever the default keyword changes, which also changes the
     * fallback query in performSearch.
     */
    HotKeywordManager.HotKeywordListener hintListener = new HotKeywordManager.HotKeywordListener() {
        @Override
        public void onDefaultKeywordChanged(String title) {
            mSearchEditText.setHint(title);
        }
    };

    // Back press returns from the result page to the search page instead of leaving
    private BaseActivity.BackPressInterceptor backPressListener = new BaseActivity.BackPressInterceptor() {
        @Override
        public boolean intercept() {
            // The result pane counts as open only when the keyword scroll view is gone and the
            // result view is visible; otherwise back is not consumed.
            if (mScrollView.getVisibility() == View.GONE
                    && mSearchResultView.getVisibility() == View.VISIBLE) {
                showSearchPage();
                return true;
            }
            return false;
        }
    };

    private void performSearch() {
        String keyword = mSearchEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            // Fall back to the hinted keyword unless it is the generic placeholder
            keyword = mSearchEditText.getHint().toString();
            // Example: an empty box whose hint equals the base_search string returns without
            // searching, so nothing is added to history.
            if (TextUtils.equals(getResources().getString(R.string.base_search), keyword)) {
                return;
            }
        }

        if (!TextUtils.isEmpty(keyword)) {
            // The cursor moves only when the box itself has text; when the hint supplied the
            // keyword the box is empty and that position would lie past its end.
            if (!TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                mSearchEditText.setSelection(keyword.length());
            }
            KeyboardUtils.hideSoftInput(getContext(), mSearchEditText);
            // History is recorded before the network check, so an offline attempt still appears as
            // a tag.
            SearchHistoryManager.addHistory(keyword);

            if (!NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showToast(R.string.toast_no_network);
                return;
            }

            showResultLoading();
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(true);
            // The footer is removed for the new query; onSearchResult adds it back when the first
            // page arrives.
            wrapperAdapter.removeFooter(footerView);

            searchKeyword = keyword;
            // Setting the keyword and clearing the token makes the loader start a fresh first page
            // for this query instead of continuing the previous one.
            searchLoader.setKeyword(keyword);
            searchLoader.clearPageToken();
            searchLoader.load(new PagedLoader.Listener<SearchCard>() {
                @Override
                public void onItems(List<BaseModel> items) {

                }

                @Override
                public void onPage(String feedbackKeyword, boolean completed, List<BaseModel> cards, ListResponse<SearchCard> listResponse) {
                    // Results arriving after the fragment has been detached are dropped.
                    if (isAdded()) {
                        SearchFragment.this.onSearchResult(feedbackKeyword, completed, cards, listResponse);
                    }
                }

                @Override
                public void onError(String requestKeyword, VolleyError error) {
                    showLoadError();
                }
            });
        }
    }

    private void onSearchResult(String feedbackKeyword, boolean completed, List<BaseModel> cards, ListResponse<SearchCard> listResponse) {
        // Runs for first and later pages alike, handing showResults the keyword reported by the
        // loader.
        wrapperAdapter.addFooter(footerView);
        showResults(cards, feedbackKeyword);
    }

    @OnClick(R.id.retry_button)
    void retry() {
        // Hides the error pane, then repeats the search with whatever the edit box or hint holds
        // now.
        mLoadingErrorView.setVisibility(View.GONE);
        performSearch();
    }

    private void showResults(List<BaseModel> cards, String resultKeyword) {
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);

        // An empty keyword with no cards shows the empty pane; a non-empty keyword with no cards
        // only hides the footer and keeps current items.
        if (TextUtils.isEmpty(resultKeyword) && (cards == null || cards.size() == 0)) {
            showEmptyResult();
        } else if (cards == null || cards.size() == 0) {
            footerView.hide();
        } else {
            showResultLoading();
            BaseModel result = null;
            for (BaseModel card : cards) {
                // Only the first card of VIDEO type is used; its childModels become list items and
                // its nextPageToken drives paging.
                if (card.searchResultType == SearchCard.SearchResultType.VIDEO) {
                    result = card;
                    break;
                }
            }

            if (result != null && result.childModels != null) {
                // An empty result keyword resets the color offset and later replaces the list; a
                // non-empty one keeps counting from the previous page and appends.
                if (TextUtils.isEmpty(resultKeyword)) {
                    pageOffset = 0;
                }
                CoverColorUtils.assignBaseModelCoverColors(result.childModels, pageOffset);
                // Example: offset 3 with 10 new items and a colorCount of 8 gives (3 + 10) % 8 = 5
                // as the offset for the next page.
                pageOffset = (pageOffset + result.childModels.size()) % CoverColorUtils.colorCount;

                String nextPageToken = result.nextPageToken;
                searchLoader.setPageToken(nextPageToken);

                // A null token means no further page, so the footer is hidden instead of showing
                // its loading state.
                boolean hasNextPage = nextPageToken != null;
                if (hasNextPage) {
                    footerView.showLoading();
                } else {
                    footerView.hide();
                }

                if (TextUtils.isEmpty(resultKeyword)) {
                    resultAdapter.setItems(result.childModels);
                } else {
                    resultAdapter.addItems(result.childModels);
                    return;
                }
            } else {
                // No VIDEO card with child items: the footer is hidden, and the empty pane appears
                // only for an empty result keyword.
                footerView.hide();
                if (TextUtils.isEmpty(resultKeyword)) {
                    showEmptyResult();
                }
            }
        }
    }

    private class SearchTagAdapter extends TagAdapter<BaseModel> {

        public SearchTagAdapter(List<BaseModel> dataList) {
            super(dataList);
        }

        @Override
        public View getView(FlowLayout parent, int position, BaseModel o) {
            // Each tag inflates a new TextView from view_search_tag_item without attaching it to
            // the parent here.
            TextView tagView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_search_tag_item, parent, false);
            tagView.setText(o.title);
            return tagView;
        }
    }

    private void showSearchPage() {
        mScrollView.setVisibility(View.VISIBLE);
        mSearchResultView.setVisibility(View.GONE);
    }

    /**
     * The message is formatted with the last searched keyword.
     */
    private void showEmptyResult() {
        mScrollView.setVisibility(View.GONE);
        mSearchResultView.setVisibility(View.VISIBLE);
        mResultEmpty.setVisibility(View.VISIBLE);
        // The message view is looked up inside the empty pane on each call.
        TextView text = (TextView) mResultEmpty.findViewById(R.id.error_message);
        text.setText(
                getResources().getString(R.string.search_empty_result, searchKeyword));
    }

    /**
     * Shows the result pane with empty and error panes hidden, used both before a request and when
     * results with cards arrive.
     */
    private void showResultLoading() {
        mScrollView.setVisibility(View.GONE);
        mSearchResultView.setVisibility(View.VISIBLE);
        mResultEmpty.setVisibility(View.GONE);
        mLoadingErrorView.setVisibility(View.GONE);
    }

    private void showLoadError() {
        mScrollView.setVisibility(View.GONE);
        mResultEmpty.setVisibility(View.GONE);
        mSearchResultView.setVisibility(View.VISIBLE);
        mLoadingErrorView.setVisibility(View.VISIBLE);
        // Stops the spinner that performSearch started.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {
        List<BaseModel> recommend = HotKeywordManager.getHotKeywords();
        // Recommend tags change only when the manager returns data, so a null or empty list keeps
        // the earlier tags.
        if (recommend != null && recommend.size() > 0) {
            recommendModels.clear();
            // Tags are capped at 15; subList(0, 15) takes positions 0 to 14, so 20 keywords show
            // the first 15.
            if (recommend.size() > 15) {
                List<BaseModel> data = recommend.subList(0, 15);
                recommendModels.addAll(data);
            } else {
                recommendModels.addAll(recommend);
            }
            recommendAdapter.notifyDataChanged();
        }

        List<BaseModel> searchHistory = SearchHistoryManager.getSearchHistory();
        // With no stored history the whole history section is hidden rather than shown empty.
        if (searchHistory != null && searchHistory.size() > 0) {
            historyModels.clear();
            historyModels.addAll(searchHistory);
            historyAdapter.notifyDataChanged();
            mLayoutHistory.setVisibility(View.VISIBLE);
        } else {
            mLayoutHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mDeleteHistory) {
            // Clearing asks for confirmation first; the positive button clears stored history and
            // hides the section, while the negative button only closes the dialog.
            final DailyCastDialog dialog = new DailyCastDialog(getContext());
            dialog.setMessageText("Are you sure to clear search history?")
                    .setPositiveText("YES").setNegativeText("CANCEL")
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchHistoryManager.clearHistory();
                            mLayoutHistory.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (view == mClear) {
            // Emptying the box also returns from the result pane to the keyword page if that pane
            // is open.
            mSearchEditText.setText("");
            if (mScrollView.getVisibility() == View.GONE
                    && mSearchResultView.getVisibility() == View.VISIBLE) {
                showSearchPage();
            }
        } else if (view == mBtnBack) {
            getActivity().finish();
        }
    }

    private SearchHistoryManager.SearchHistoryListener historyListener = new SearchHistoryManager.SearchHistoryListener() {
        @Override
        public void onHistoryAdded(BaseModel model, boolean duplicate) {
            // For a duplicate the last list entry is dropped before the model goes to the front,
            // so the list size stays the same.
            if (duplicate && historyModels.size() > 0) {
                historyModels.remove(historyModels.size() - 1);
            }
            historyModels.add(0, model);
            historyAdapter.notifyDataChanged();
            // The section is shown or hidden to match the tag count after the update.
            if (historyAdapter.getCount() == 0) {
                mLayoutHistory.setVisibility(View.GONE);
            } else {
                mLayoutHistory.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCleared() {
            // Empties the local copy so the tag row matches the cleared history.
            historyModels.clear();
            historyAdapter.notifyDataChanged();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The clear button is visible only while the box holds text.
            mClear.setVisibility(mSearchEditText.getText().toString().length() > 0
                    ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from both managers so they stop calling into this fragment once its views
        // are gone.
        mSearchEditText.removeTextChangedListener(textWatcher);
        SearchHistoryManager.removeListener(historyListener);
        HotKeywordManager.removeListener(hintListener);
    }
}
