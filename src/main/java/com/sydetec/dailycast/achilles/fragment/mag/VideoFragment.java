/*
 * Presents one video as a magazine pager page. initView binds the views, reads the Video and
 * position from the arguments, and fills in the title, view count, duration, source icon and tags.
 * It also runs the favorite and cover binders on a model mapped from the video. The page registers
 * for the local "position" broadcast in onAttach and unregisters in onDetach. The selected flag
 * that broadcast sets gates every click, so only the page currently shown reacts to favorite,
 * play, share and add-to-magazine taps.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.achilles.binder.FavoriteViewBinder;
import com.sydetec.dailycast.achilles.http.model.Tag;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.achilles.mapper.VideoMapper;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteVideoManager;
import com.sydetec.dailycast.achilles.util.BitmapUtils;
import com.sydetec.dailycast.achilles.util.FormatUtils;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.achilles.view.v3.MagazineAddDialog;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.statistics.Statistics;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class VideoFragment extends BaseMagazineFragment{

    @Bind(R.id.duration_view)
    TextView durationView;
    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.view_count_view)
    TextView viewCountView;
    @Bind(R.id.source_icon_view)
    DailyCastImageView sourceIconView;
    @Bind(R.id.root_view)
    LinearLayout rootView;
    @Bind(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @Bind(R.id.cover_view)
    ReSizeDailyCastImageView coverView;
    @Bind(R.id.staff_pick)
    DailyCastImageView staffPick;
    @Bind(R.id.btn_play)
    ImageView btnPlay;
    @Bind(R.id.top_layout)
    RelativeLayout topLayout;
    @Bind(R.id.magazine_add)
    ImageView magazineAdd;
    @Bind(R.id.comment_view)
    ImageView commentView;
    @Bind(R.id.share_view)
    ImageView shareView;

    /**
     * Holds the favorite and cover binders created in bindVideo.
     */
    private BinderViewHolder presenter;
    private Video video;
    /**
     * Compared with the broadcast's position extra. It stays 0 from onAttach until initView reads
     * the argument.
     */
    private int position;
    BroadcastReceiver positionReceiver;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Starts false, so a new page ignores clicks until a matching broadcast marks it current.
     */
    private boolean selected = false;

    /**
     * Uses the same arguments scheme as the ad page, with the video under "video" and the index
     * under "position".
     */
    public static VideoFragment newInstance(Video video, int position){
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        bundle.putInt("position", position);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "videoFragment";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mag_video;
    }

    /**
     * Nothing is preloaded, because the video arrives complete in the arguments.
     */
    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Must run before bindVideo, which writes into the bound view fields.
        ButterKnife.bind(this, rootView);
        video = (Video) getArguments().getSerializable("video");
        position = getArguments().getInt("position");
        setupViews();
        bindVideo();
    }

    private void registerPositionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("position");
        positionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("position")) {
                    // A missing extra reads as -1 and deselects the page.
                    if (intent.getIntExtra("position", -1) == position) {
                        selected = true;
                    }else{
                        selected = false;
                    }
                }
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(positionReceiver, filter);
    }

    private void setupViews() {
    }

    private void bindVideo() {
        // The views are filled straight from the video without a request, so the page shows
        // whatever the serialized Video held when newInstance ran.
        titleView.setText(video.title);
        viewCountView.setText(FormatUtils.formatViewCountLong(video.viewCount));
        durationView.setText(FormatUtils.formatDuration(video.duration));
        ImageManager.displayImage(sourceIconView, video.resource.icon);
        setupTags();
        // The binders work on the base class's rootView, not on this class's rootView field. The
        // mapped model is bound at index 0.
        presenter = new BinderViewHolder(super.rootView)
                .addBinder(new FavoriteViewBinder())
                .addBinder(new CoverBinder());
        presenter.bindModel(new VideoMapper().convert(video), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so nothing may touch them after the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerPositionReceiver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (localBroadcastManager != null && positionReceiver != null) {
            localBroadcastManager.unregisterReceiver(positionReceiver);
        }
        selected = false;
    }

    @OnClick({R.id.favorite_view, R.id.share_view, R.id.comment_view, R.id.btn_play, R.id.magazine_add})
    public void onClick(View view) {
        // Taps on a page that is not current are swallowed before any login, dialog or tracking
        // step.
        if(!selected){
            return;
        }
        switch (view.getId()) {
            case R.id.favorite_view:
                //收藏
                if (video == null) {
                    break;
                }
                // A logged-out user is sent to login with the favorite hint, and the flag is left
                // unchanged.
                if (!AccountManager.isLoggedIn()) {
                    IntentRouter.startLogin(view.getContext(), R.string.login_hint_favorite_video);
                    break;
                }
                //toggle
                if (video.favorited) {
                    /**
                     * unfavorite
                     */
                    final DailyCastDialog dialog = new DailyCastDialog(view.getContext());
                    // Removal asks for confirmation first. The flag flip and the removal call run
                    // only on YES, but the unfavorite event below is recorded as soon as the
                    // dialog opens, even if the user then cancels.
                    dialog.setMessageText(view.getContext().getResources()
                            .getQuantityString(R.plurals.removeFavoriteVideos, 1));
                    dialog.setNegativeText("CANCEL").setPositiveText("YES")
                            .setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flipping the flag here makes the next tap take the add path.
                            video.favorited = !video.favorited;
                            FavoriteVideoManager.removeFavorite(video.id);
                            dialog.dismiss();
                        }
                    }).show();
                    Statistics.trackVideoEvent("video", "unfavorite", "magazine detail", video);

                } else {
                    /**
                     * favorite
                     */
                    video.favorited = !video.favorited;
                    // Adding needs no confirmation: the flag is flipped first, then the manager
                    // and statistics are called at once.
                    FavoriteVideoManager.addFavorite(video);
                    Statistics.trackVideoEvent("video", "favorite", "magazine detail", video);
                }
                break;
            case R.id.btn_play:
                Statistics.trackVideoEvent("video", "play_click", video, "magazine_big");
                // The cover view is passed to the play action as the view it acts on.
                new VideoPlayAction(video).perform(coverView);
                break;
            case R.id.share_view:
                Statistics.trackVideoEvent("magazine", "share", video, "magazine_big");
                new ShareDialog2(getContext(), video).show();
                break;
            case R.id.magazine_add:
                // With no signed-in user, the login screen opens with the add-to-magazine hint
                // instead of the dialog.
                if (AccountManager.getUser() == null) {
                    IntentRouter.startLogin(getContext(), R.string.login_hint_add_video_to_magazine);
                } else {
                    new MagazineAddDialog(getContext(), video, "magazine_big").show();
                }
                break;
            default:
                break;
        }
    }

    private void setupTags() {
        //set tag height
        int tagHeight = BitmapUtils.getDrawableHeight(R.drawable.v3_tag_small);
        if (tagFlowLayout.getLayoutParams() != null) {
            tagFlowLayout.getLayoutParams().height = tagHeight;
        }
        // Each click looks its tag up through this same adapter instance, so indices line up with
        // the displayed list.
        final VideoTagAdapter tagAdapter = new VideoTagAdapter(video.tags);
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Here position is the tapped tag's index; it shadows the page-position field.
                Tag tag = tagAdapter.getItem(position);
                if (tag != null
                        && !TextUtils.isEmpty(tag.code)
                        && !TextUtils.isEmpty(tag.name)) {
                    // Tag detail opens only for a tag that has both a code and a name.
                    IntentRouter.startTagDetail(view.getContext(), tag);
                }
                return false;
            }
        });

    }

    private class VideoTagAdapter extends TagAdapter<Tag> {

        public VideoTagAdapter(List<Tag> tags) {
            super(tags);
        }

        @Override
        public View getView(FlowLayout parent, int position, Tag tag) {
            TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_tag_item, parent, false);
            tv.setText(tag.name);
            // The selected state carries the tag's followed flag, so the item layout's selector
            // can style followed tags differently.
            tv.setSelected(tag.followed);
            return tv;
        }
    }
}
