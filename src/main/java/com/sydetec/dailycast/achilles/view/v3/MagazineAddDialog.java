/*
 * Shows a bottom sheet that lets the signed-in user add one video to one of their own magazines.
 * The constructor lays out the sheet with the video's cover and duration, then initData loads the
 * first page of magazines into a three-column grid and wires the adapter's callbacks. Later pages
 * load when the grid is scrolled to its last item. loadMagazines and the scroll listener share the
 * loading, isLastPage and nextPageToken fields for this paging. Picking a magazine sends the video
 * to it and closes the sheet on success.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.MagazineGridAdapter;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.SortType;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.mapper.MagazineMapper;
import com.sydetec.dailycast.achilles.util.FormatUtils;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class MagazineAddDialog extends BottomSheetDialog {
    @Bind(R.id.cover_view)
    DailyCastImageView coverView;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.duration_view)
    TextView durationView;

    private Video video;
    private String accountId;
    /**
     * Created when the field is initialised, so it already exists when initViews hands it the
     * video and attaches it to the grid.
     */
    private MagazineGridAdapter adapter = new MagazineGridAdapter();
    private GridLayoutManager layoutManager;

    private boolean isLastPage = false;
    /**
     * True while a page request is in flight, so the scroll listener does not start a second one;
     * both response callbacks clear it.
     */
    private boolean loading = false;
    /**
     * Starts null for the first request and afterwards holds the token from the latest response
     * that carried items.
     */
    private String nextPageToken = null;

    public String source;
    public MagazineAddDialog(Context context, Video video, String source) {
        super(context);
        this.video = video;
        this.source = source;

        // initViews must run first, because initData relies on recyclerView being bound and the
        // adapter being attached.
        initViews();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.dialog_magazine_add);
        // Binding has to follow setContentView so the @Bind fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        // Removing the decor padding and using MATCH_PARENT width lets the sheet span the full
        // bottom edge of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        adapter.setVideo(video);
        ImageManager.displayImageWithDefault(coverView, video.thumbnail.getStandard());
        durationView.setText(FormatUtils.formatDuration(video.duration));

        layoutManager = new GridLayoutManager(getContext(), 3 /* Column Count */);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initData(){
        // Without a user there is no account id to load magazines for, so the sheet closes right
        // away; the constructor still returns the dialog object.
        if(AccountManager.getUser() == null ){
            dismiss();
            return;
        }
        Statistics.trackVideoEvent("video", "add_magazine", "click", video, source);
        accountId = AccountManager.getUser().id;
        loadMagazines();
        adapter.setItemListener(new MagazineGridAdapter.ItemActionListener() {
            @Override
            public void onMagazineClick(Magazine magazine) {
                // The API takes a list of video ids, so the single video is wrapped in a
                // one-element list.
                List<String> videoIds = new ArrayList<>(1);
                videoIds.add(video.id);
                DailyCastAPI.addVideosToMagazine(this, magazine.indexId, magazine.id, videoIds, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Statistics.trackVideoEvent("video", "add_magazine", "success", video, source);
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.toast_add_video_to_magazine_success), Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // On failure the sheet stays open, so the user can pick the same or
                        // another magazine again.
                        Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onAddClick() {
                dismiss();
            }
        });

        // Paging is driven only by scrolling; the first page was already requested by
        // loadMagazines above.
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void loadMagazines() {
        this.loading = true;
        // Requests 20 magazines per page, newest first. The token from the previous page selects
        // which page comes next.
        DailyCastAPI.loadUserMagazinesSorted(this, accountId, nextPageToken, 20, SortType.CREATE_TIME_DESC, new Response.Listener<ListResponse<Magazine>>() {
            @Override
            public void onResponse(ListResponse<Magazine> response) {
                loading = false;
                // An empty or missing next token marks the last page. A null response leaves
                // isLastPage unchanged, so scrolling can still trigger another request.
                if(response != null && TextUtils.isEmpty(response.nextPageToken)){
                    isLastPage = true;
                }
                if(response == null || response.items == null){
                }else{
                    // The token, and any items, are taken only when the response has an item list;
                    // otherwise nothing changes except the loading flag.
                    nextPageToken = response.nextPageToken;
                    List<BaseModel> models = new ArrayList<>();
                    MagazineMapper mapper = new MagazineMapper();
                    // Each magazine is converted to a BaseModel and appended after the items
                    // already in the adapter.
                    for(Magazine m: response.items){
                        models.add(mapper.convert(m));
                    }

                    adapter.addItems(models);
                    if(models.size() > 2){

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载更多的scrollListener
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView,newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(isLastPage){
                return;
            }
            if(loading){
                return;
            }
            // getItemCount is the layout manager's total item count, not the visible count. For
            // example, after one page of 20 items the last position is 19, and seeing position 19
            // equals 20 - 1, so the next page loads.
            int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
            int visibleItemCount = layoutManager.getItemCount();
            //判断是否滚动到底部
            if (lastVisibleItemPos == visibleItemCount - 1){
                loadMagazines();
            }
        }
    };

}
