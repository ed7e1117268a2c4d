/*
 * Shows a topic's videos, loaded sorted for topicId, with a topic header above them and up to
 * three related topics in a footer card. onLoadData resets both ready flags and starts the video
 * load through the base class alongside the related-topic request. Each result sets its own flag
 * and calls refreshContent, which fills the list only once both have arrived. Unless a topic came
 * in the arguments, the first response carrying a topic binds it: the header is set, the host
 * listener is told, the topic is saved to history and subscribers are notified.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.activity.TopicVideoActivity;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.adapter.TopicVideoAdapter;
import com.sydetec.dailycast.achilles.binder.TopicCardBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.binder.CoverVariantBinder;
import com.sydetec.dailycast.achilles.loaders.PagedLoader;
import com.sydetec.dailycast.achilles.loaders.SortedVideoLoader;
import com.sydetec.dailycast.achilles.manager.favorite.TopicSubscribeManager;
import com.sydetec.dailycast.achilles.mapper.TopicMapper;
import com.sydetec.dailycast.achilles.store.TopicHistoryDao;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.achilles.util.DisplayUtils;
import com.sydetec.dailycast.achilles.view.v3.SectionVideoHeaderLayout;
import com.sydetec.dailycast.achilles.view.v3.TopicRelatedView;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.common.ChildrenBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class TopicVideoFragment extends BaseListFragment<Video> {

    private Topic topic;
    private String topicId;
    /**
     * The host activity when it implements OnTopicLoadedListener; otherwise the failed cast is
     * printed and listener stays null.
     */
    private OnTopicLoadedListener listener;

    private TopicRelatedView relatedView;
    private SectionVideoHeaderLayout headerLayout;
    /**
     * Holds the loaded pages. A first-page response replaces what refreshContent shows.
     */
    private final List<BaseModel> videos = new ArrayList<>();
    private final List<BaseModel> relatedModels = new ArrayList<>();
    /**
     * Both flags are reset in onLoadData and set by their own callbacks; refreshContent waits for
     * both.
     */
    private boolean videosLoaded = false;
    private boolean relatedLoaded = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnTopicLoadedListener) activity;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topicId = getArguments().getString("id");
            // A "topic" passed by the host is bound as soon as the view exists.
            topic = (Topic) getArguments().getSerializable("topic");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The related card and the header are inflated against recyclerView once per view and
        // reused by later binds and refreshes.
        relatedView = TopicRelatedView.newInstance(recyclerView);
        headerLayout = SectionVideoHeaderLayout.inflate(recyclerView);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) headerLayout.getLayoutParams();
        // Adds a 12 dp bottom margin under the header. The cast requires the inflated header to
        // already carry RecyclerView.LayoutParams.
        lp.setMargins(0, 0, 0, DisplayUtils.dpToPx(getContext(), 12.0F));
        headerLayout.setLayoutParams(lp);
        if (topic != null) {
            bindTopic(topic);
        }
        // Expand the app bar once the list comes to rest back at the top
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll since the listener was added, where 0 means back at
            // the start. Example: scrolling down 300 and up 300 returns it to 0. Expanding casts
            // the activity to TopicVideoActivity.
            int totalDy2Top = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (totalDy2Top == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((TopicVideoActivity) getActivity()).appBarLayout.setExpanded(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy2Top += dy;
            }
        });
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new TopicVideoAdapter();
    }

    @Override
    protected PagedLoader<Video> createDataSource() {
        // topicId is the "id" argument; if it is missing, the loader gets null.
        return new SortedVideoLoader(topicId);
    }

    @Override
    public String getPageName() {
        return "topic/" + topicId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_topic_video;
    }

    private void bindTopic(Topic topic) {
        // onResponseLoaded binds only while topic is still null, so a topic from the arguments is
        // never replaced by one from a response.
        if (topic != null) {
            this.topic = topic;

            if (listener != null) {
                listener.onTopicLoaded(topic);
            }

            headerLayout.setTopic(topic);

            wrapperAdapter.addHeader(headerLayout);
            // History is saved only when the fragment was opened with an id.
            if (!TextUtils.isEmpty(topicId)) {
                TopicHistoryDao.saveTopic(topic);
            }
            TopicSubscribeManager.notifyTopicChanged(topic);
        }
    }

    private int itemOffset = 0;

    @Override
    protected void onResponseLoaded(String nextPageToken, boolean hasMore, List<BaseModel> result, ListResponse<Video> response) {
        // A first page restarts the cover colors at index 0.
        if (TextUtils.isEmpty(nextPageToken)) {
            itemOffset = 0;
        }
        // Detached responses leave videosLoaded false. An empty page arrives as a null list and
        // still completes the load.
        if (isAdded()) {
            if (topic == null && response != null) {
                bindTopic(response.topic);
            }
            if (result == null) {
                result = new ArrayList<>();
            }
            CoverColorUtils.assignBaseModelCoverColors(result, itemOffset);
            itemOffset = (itemOffset + result.size()) % CoverColorUtils.colorCount;

            videosLoaded = true;
            // A first page replaces the collected videos and later pages append. refreshContent
            // then hands the whole collected list to setItems.
            if (TextUtils.isEmpty(nextPageToken)) {
                videos.clear();
            }
            videos.addAll(result);
            refreshContent();
        }
    }

    @Override
    protected void onLoadData() {
        videosLoaded = false;
        relatedLoaded = false;
        // Posted to the main handler, so it runs after this call returns; it does nothing if the
        // spinner is already showing.
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
        super.onLoadData();
        // Done after super.onLoadData, so the base loading footer stays hidden for this fragment.
        footerView.setVisibility(View.GONE);
        DailyCastAPI.loadRelatedTopics(this, topicId, null, 3, SortType.CREATE_TIME_DESC, new Response.Listener<ListResponse<Topic>>() {
            @Override
            public void onResponse(ListResponse<Topic> response) {
                // Set before the isAdded check, so a response arriving after detach still counts
                // as loaded.
                relatedLoaded = true;
                if (isAdded()) {
                    relatedModels.clear();
                    // Both branches refresh. An empty or null result leaves relatedModels cleared,
                    // so refreshContent removes the card.
                    if (response != null && (response.items != null && response.items.size() != 0)) {
                        TopicMapper topicMapper = new TopicMapper();
                        for (Topic topic : response.items) {
                            relatedModels.add(topicMapper.convert(topic));
                        }
                        refreshContent();
                    } else {
                        refreshContent();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // relatedLoaded stays false on failure, so refreshContent never fills the list for
                // this load, and the error view shows instead.
                error.printStackTrace();
                showErrorView();
            }
        });
    }

    /**
     * Overridden empty so the base pre-load step does not run; onLoadData starts the spinner
     * itself.
     */
    @Override
    protected void onPreLoad() {
    }

    // Shows the content only once both the videos and the related topics have arrived
    private void refreshContent() {
        // Example: if the videos arrive first, nothing shows until the related response sets
        // relatedLoaded and calls back here.
        if (videosLoaded && relatedLoaded) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.setItems(videos);
            if (!relatedModels.isEmpty()) {
                // A holder model whose childModels are the related topics. ChildrenBinder gets the
                // view_card_topic_sub layout plus cover, view-count and topic-card binders for
                // them, and a click is tracked as a "topic related" event.
                BaseModel model = new BaseModel();
                model.childModels = relatedModels;

                // A new holder is bound into the same relatedView on each refresh.
                new BinderViewHolder(relatedView).addBinder(new ChildrenBinder() {
                    @Override
                    protected View createChildView(ViewGroup parent) {
                        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_topic_sub, parent, false);
                    }

                    @Override
                    protected BinderViewHolder createChildBinder(View view) {
                        return new BinderViewHolder(view)
                                .addBinder(new CoverVariantBinder())
                                .addBinder(new ViewCountBinder())
                                .addBinder(new TopicCardBinder() {
                                    @Override
                                    public void onModelClick(BaseModel model) {
                                        Statistics.trackTopicEvent("topic", "click", "topic related", model.topic);
                                    }
                                });
                    }
                }).bindModel(model, 0);

                // Added on every refresh that has related topics; when there are none, the card is
                // removed.
                wrapperAdapter.addFooter(relatedView);
            } else {
                wrapperAdapter.removeFooter(relatedView);
            }
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }



    /**
     * Implemented by the host activity to receive the topic once bindTopic has it.
     */
    public interface OnTopicLoadedListener {
        void onTopicLoaded(Topic topic);
    }
}
