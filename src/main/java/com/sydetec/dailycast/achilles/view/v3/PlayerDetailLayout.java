/*
 * Implements a full-screen player panel with a video area on top and a comment list below, which
 * the user can drag downward to dismiss. onInterceptTouchEvent decides whether a vertical gesture
 * belongs to this panel or to a scrollable child. Once it takes over, onTouchEvent moves both
 * halves through setContentOffset, and settleSwipe picks an animation that either restores the
 * panel or slides it out and removes the "player" fragment. Comments live in a PlayerDetailAdapter
 * wrapped in a HeaderFooterAdapter, whose footer is either the paging loader or the empty-comment
 * view. onFinishInflate must run before any other method, since it binds the views and creates the
 * adapters and footer they use.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.sydetec.base.recycler.HeaderFooterAdapter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.BaseActivity;
import com.sydetec.dailycast.achilles.adapter.PlayerDetailAdapter;
import com.sydetec.dailycast.achilles.fragment.PlayerFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.PlayInfo;
import com.sydetec.dailycast.achilles.http.model.Resource;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.lifecycle.FeatureFlags;
import com.sydetec.dailycast.achilles.listener.CommentActionAdapter;
import com.sydetec.dailycast.achilles.listener.CommentActionCallback;
import com.sydetec.dailycast.achilles.listener.CommentCallback;
import com.sydetec.dailycast.achilles.listener.CommentStateCallback;
import com.sydetec.dailycast.achilles.listener.MagazineDialogListener;
import com.sydetec.dailycast.achilles.manager.PendingCommentManager;
import com.sydetec.dailycast.achilles.manager.ToggleNotifier;
import com.sydetec.dailycast.achilles.mapper.CommentMapper;
import com.sydetec.dailycast.achilles.util.AnimatorUtils;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.ReflectUtils;
import com.sydetec.dailycast.achilles.view.NativePlayer;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class PlayerDetailLayout extends RelativeLayout {

    private static final String TAG = PlayerDetailLayout.class.getSimpleName();

    /**
     * Quintic ease-out: f(t) = (t-1)^5 + 1, so f(0)=0 and f(1)=1. At t=0.5 it gives (-0.5)^5 + 1 =
     * 0.96875, meaning the slide-back covers about 97% of its distance in the first half of its
     * duration.
     */
    private static final Interpolator QUINT_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            return (input - 1.0f) * (input - 1.0f) * (input - 1.0f) * (input - 1.0f)
                    * (input - 1.0f) + 1.0f;
        }
    };


    /**
     * Bundles the three callbacks handed to the adapter in onFinishInflate; initCallbacks fills
     * them before the handoff.
     */
    public class CommentListeners {
        public OnAddCommentRequestListener addCommentCallback;
        public CommentCallback commentCallback;
        public MagazineDialogListener commentActionCallback;

        public CommentListeners() {

        }
    }

    /**
     * Tests whether some descendant under the point (sx, sy) makes
     * ViewCompat.canScrollVertically(child, -dy) true. Children
     * are walked from last to first. The point is shifted into each child's coordinates, including
     * the parent's scroll offset. A hit needs left <= x < right and top <= y < bottom. Callers
     * pass checkV = false for the root, so only descendants can return true, never the view
     * itself.
     */
    protected static boolean canScroll(View v, boolean checkV, int dy, int sx, int sy) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (sx + scrollX >= child.getLeft()
                        && sx + scrollX < child.getRight()
                        && sy + scrollY >= child.getTop()
                        && sy + scrollY < child.getBottom()
                        && canScroll(child, true, dy, sx + scrollX - child.getLeft(),
                        sy + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // The sign flip means a finger moving down (dy > 0) asks whether the child can still
        // scroll toward its top. The drag is yielded only to content that is not already at its
        // top.
        return checkV && ViewCompat.canScrollVertically(v, -dy);
    }

    /**
     * Always returns true, so the activity never handles back itself while this panel is showing.
     * During an animation the press is swallowed. In landscape it only requests portrait (and
     * pauses a PlayerFragment host's web player) rather than closing. In portrait it dismisses
     * with the button-style slide-out animation.
     */
    public boolean onBackPressed() {
        if (animating) return true;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (hostFragment instanceof PlayerFragment) {
                ((PlayerFragment) hostFragment).pauseWebPlayer();
            }
        } else {
            dismissPlayer(true);
            trackDismiss("back to dismiss");
        }
        return true;
    }

    /**
     * A null or empty list leaves the adapter untouched. Only a non-empty token is stored, and it
     * adds the loading footer, so reaching the end of the list will call loadMoreComments. A null
     * token keeps whatever nextPageToken was set before.
     */
    public void addComments(List<BaseModel> comments, String nextToken) {
        if (comments != null && comments.size() > 0) {
            adapter.setItems2(comments);
        }

        if (!TextUtils.isEmpty(nextToken)) {
            nextPageToken = nextToken;
            wrapperAdapter.addFooter(footerLoadingView);
        }
    }

    /**
     * The empty view is created once and reused. The loading footer is removed first so the two
     * footers never show together.
     */
    public void showEmptyComments() {
        if (emptyCommentView == null) {
            emptyCommentView = EmptyCommentView.create(mRecyclerView);
        }
        wrapperAdapter.removeFooter(footerLoadingView);
        wrapperAdapter.addFooter(emptyCommentView);
    }

    private boolean isEmptyCommentsShown() {
        return wrapperAdapter.isFooter(emptyCommentView);
    }

    private void hideEmptyComments() {
        wrapperAdapter.removeFooter(emptyCommentView);
    }

    /**
     * Returns the adapter index of the first item whose type is 2, or -1 when there is none or the
     * list is null. Callers add one to it before scrolling the RecyclerView.
     */
    public int getAddCommentViewIndex() {
        List<BaseModel> items = adapter.ensureItems();

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                BaseModel item = items.get(i);
                // type 2 marks the add-comment item
                if (item != null && item.type == 2) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * True for a null or empty list, and also when items exist but none has type 3. For example, a
     * list holding only the add-comment item counts as empty.
     */
    private boolean isCommentListEmpty() {
        List<BaseModel> items = adapter.ensureItems();
        if (items != null && items.size() > 0) {
            for (BaseModel item : items) {
                // type 3 marks a comment item
                if (item.type == 3) {
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    /**
     * The host fragment must implement CommentActionCallback or the cast throws. With no host set,
     * the tap does nothing. Otherwise it reloads, switches back to the loading view and hides the
     * error view.
     */
    @OnClick(R.id.retry_button)
    void retry() {
        if (hostFragment != null) {
            ((CommentActionCallback) hostFragment).reload();
            showLoading();
            hideLoadingError();
        }
    }

    public void showLoadingError() {
        mLoadingErrorView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingError() {
        mLoadingErrorView.setVisibility(View.GONE);
    }

    /**
     * The source icon is only ever made visible here, and only for a YouTube resource played
     * natively. For any other video its visibility is left as it was.
     */
    public void setVideo(Video video) {
        this.video = video;
        if (video != null && video.resource != null && video.resource.type == Resource.ResourceType.YOUTUBE
                && video.playInfo != null && video.playInfo.type == PlayInfo.PlayType.NATIVE) {
            // 加载本地YouTube视频时，设置覆盖层。
            mVideoSourceIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing for a null item. The count drops by the comment plus its replies: with
     * commentCount 10 and childCount 3 the result is 6. The pending-comment cleanup dereferences
     * item.video, so an item found in the list must carry its video.
     */
    public void deleteComment(BaseModel item) {
        if (item != null) {
            // 移除缓存数据
            List<BaseModel> items = adapter.ensureItems();
            if (items != null) {
                int index = items.indexOf(item);
                if (index != -1) {
                    adapter.getCachedItem(index);
                    PendingCommentManager.getInstance().removePendingComment(item, item.video.id);
                }
            }

            if (video != null) {
                video.commentCount = video.commentCount - 1 - item.childCount;
                ToggleNotifier.notifyChanged((int) video.commentCount, false);
            }

            // Null listeners make this request fire-and-forget; the local state has already been
            // updated whether or not the server call succeeds.
            DailyCastAPI.deleteComment(this, item.indexId, item.id, null, null);

            if (isCommentListEmpty()) {
                showEmptyComments();
            }
        }
    }

    /**
     * Builds a local top-level comment (type 3) authored by the current account and inserts it
     * into the list ahead of any upload.
     */
    public void addComment(String text) {
        BaseModel item = new BaseModel();
        item.description = text;
        item.createAt = System.currentTimeMillis();
        item.likeCount = 0;
        item.type = 3;
        item.video = video;
        item.atUser = null;
        item.user = AccountManager.getUser();
        item.isOneLevel = true;
        item.retryParentCommentId = null;
        item.retryParentCommentIndexId = null;

        List<BaseModel> items = adapter.ensureItems();
        int index = -1;
        // The loop does not break, so the last type-2 item wins. With the add-comment item at
        // index 1, the new comment goes to index 2, directly under it.
        for (int i = 0; i < items.size(); i++) {
            BaseModel it = items.get(i);
            if (it.type == 2) {
                index = i;
            }
        }

        // With no add-comment item the comment is not inserted at all, but the count below is
        // still incremented and notified.
        if (index != -1) {
            adapter.addItem(item, index + 1);
        }

        if (video != null) {
            video.commentCount++;
            ToggleNotifier.notifyChanged((int) video.commentCount, true);
        }

        // needUpload is set after the item is already in the adapter and marks it as not yet sent
        // to the server.
        item.needUpload = true;

        if (isEmptyCommentsShown()) {
            hideEmptyComments();
        }
    }

    @Bind(R.id.background_view)
    View backgroundView;

    @Bind(R.id.player_top_layout)
    ViewGroup topLayout;

    @Bind(R.id.video_view_container)
    ViewGroup videoViewContainer;

    @Bind(R.id.video_action_layout)
    View videoActionLayout;

    @Bind(R.id.video_close_button)
    View btnCloseVideo;

    @Bind(R.id.player_bottom_layout)
    ViewGroup bottomLayout;

    @Bind(R.id.player_detail_layout_root)
    ViewGroup mPlayerDetailRootLayout;

    @Bind(R.id.video_play_detail_recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.loading_error_view)
    View mLoadingErrorView;

    @Bind(R.id.video_source_icon)
    ImageView mVideoSourceIcon;

    private View loadingView;

    private int orientation;
    private View videoView;

    private OnDismissListener dismissListener;

    private DailyCastImageView sharedImageView;

    /**
     * touchActive stays true while the current gesture may still become a vertical drag. A mostly
     * horizontal move clears it until the next DOWN, UP or CANCEL.
     */
    private boolean touchActive;
    /**
     * scrollIntercepted records that this panel has claimed the current gesture, so later MOVE
     * events skip the slop and direction tests.
     */
    private boolean scrollIntercepted;
    private boolean touchEnabled = true;
    private boolean dragging = false;
    /**
     * animating is true while a slide animation runs; touch and back handling swallow input while
     * it is set.
     */
    private boolean animating = false;

    private VelocityTracker velocityTracker;
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;
    /**
     * Raw screen Y of the DOWN event; the touch-slop test compares against it rather than the
     * view-relative downY.
     */
    private float downRawY;

    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private int maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();

    private PlayerDetailAdapter adapter;
    private Fragment hostFragment;
    private Video video;

    private LinearLayoutManager layoutManager;

    private String nextPageToken;
    /**
     * Guards loadMoreComments so only one page request is in flight at a time, even though
     * scrolling near the end calls it repeatedly.
     */
    private boolean loadingMore = false;

    private PlayerFooterLoadingView footerLoadingView;
    private EmptyCommentView emptyCommentView;

    private CommentListeners commentCallbacks = new CommentListeners();

    /**
     * Kept so a new slide-back can cancel one that is still running.
     */
    private ValueAnimator restoreAnimator;

    private Bundle hostArguments;

    /**
     * The listener is enabled when the view is attached and disabled when it is detached.
     */
    private OrientationEventListener orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
        @Override
        public void onOrientationChanged(int orientation) {
        }
    };

    private HeaderFooterAdapter wrapperAdapter;

    public PlayerDetailLayout(Context context) {
        super(context);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPlayerDetails() {
        showDetails();
    }

    /**
     * fragment must be non-null, since its arguments are read immediately.
     */
    public void setHostFragment(Fragment fragment) {
        hostFragment = fragment;
        hostArguments = fragment.getArguments();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Any previous video view is removed first, so the container holds at most one video view set
     * through here. It is added at index 0, and bringToFront then moves it to the end of the child
     * list so it draws above the container's other children.
     */
    public void setVideoView(View view) {
        if (videoView != null) {
            videoViewContainer.removeView(videoView);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoViewContainer.addView(view, 0, params);
        view.bringToFront();
        videoView = view;
    }

    /**
     * loadingView comes from onFinishInflate, so this and showDetails only work after inflation.
     * Each shows exactly one of the loading view and the detail root.
     */
    private void showLoading() {
        loadingView.setVisibility(VISIBLE);
        mPlayerDetailRootLayout.setVisibility(GONE);
    }

    private void showDetails() {
        loadingView.setVisibility(GONE);
        mPlayerDetailRootLayout.setVisibility(VISIBLE);
    }


    public ImageView getSharedElementView() {
        return sharedImageView;
    }

    public void removeSharedView() {
        if (videoViewContainer != null) {
            videoViewContainer.removeView(sharedImageView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come first: every line below uses the bound fields, starting with
        // bottomLayout.
        ButterKnife.bind(this);

        loadingView = bottomLayout.findViewById(R.id.loading_view);

        sharedImageView = (DailyCastImageView) PlayerDetailLayout.this.findViewById(R.id.shared_view);
        orientation = getResources().getConfiguration().orientation;

        showLoading();

        // 关闭按钮点击设置
        btnCloseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackDismiss("click to dismiss");
                PlayerDetailLayout.this.closeFromButton();
            }
        });

        initCallbacks();

        adapter = new PlayerDetailAdapter(getContext());
        // initCallbacks has already filled commentCallbacks, so the adapter receives populated
        // listeners.
        adapter.setListener(commentCallbacks);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        wrapperAdapter = new HeaderFooterAdapter(adapter);
        mRecyclerView.setAdapter(wrapperAdapter);

        ViewGroup stickyHeaderContainer = (ViewGroup) findViewById(R.id.sticky_header_container);
        adapter.setStickyHeaderContainer(stickyHeaderContainer);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Despite its name, this holds the adapter position of the last visible row. With
                // 12 rows, including any footer, a value of 11 means the end is on screen and
                // triggers a page load.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();

                if (layoutManager.getItemCount() - 1 == visibleItemCount) {
                    loadMoreComments();
                }
            }
        });

        // The footer is inflated here and only added to the list when addComments receives a
        // next-page token; setupLoadMore below needs it to exist.
        footerLoadingView = PlayerFooterLoadingView.inflate(mRecyclerView);

        setupLoadMore();

    }


    private void initCallbacks() {
        commentCallbacks.addCommentCallback = new OnAddCommentRequestListener() {
            @Override
            public boolean onAddComment() {
                scrollToAddComment();
                return false;
            }
        };

        commentCallbacks.commentCallback = new CommentActionAdapter() {
            @Override
            public boolean onAddComment(String text, BaseModel atUser) {
                addComment(text);
                return super.onAddComment(text, atUser);
            }

            @Override
            public boolean onDeleteComment(BaseModel item) {
                deleteComment(item);
                return super.onDeleteComment(item);
            }

            @Override
            public boolean onReplyComment(BaseModel item, View parent) {
                scrollToComment(item, parent);
                return super.onReplyComment(item, parent);
            }
        };

        // Both overrides only defer to CommentStateCallback.
        commentCallbacks.commentActionCallback = new CommentStateCallback() {
            @Override
            public void onShown() {
                super.onShown();
            }

            @Override
            public void onDismissed() {
                super.onDismissed();
            }
        };
    }


    /**
     * When the reply came from a PlayCommentLayout row, that row's layout position is used;
     * otherwise the item's index in the adapter list is used. In both cases an index of 0 or -1
     * means no scroll, and any other index scrolls to the row after it.
     */
    private void scrollToComment(BaseModel item, View parent) {
        if (parent != null && parent instanceof PlayCommentLayout) {
            int index = layoutManager.getPosition(parent);
            if (index > 0) {
                mRecyclerView.scrollToPosition(index + 1);
            }
        } else {
            if (item != null) {
                List<BaseModel> items = adapter.ensureItems();
                if (items != null && items.size() > 0) {
                    int index = items.indexOf(item);
                    if (index > 0) {
                        mRecyclerView.scrollToPosition(index + 1);
                    }
                }
            }
        }
    }


    private void scrollToAddComment() {
        int pos = getAddCommentViewIndex();
        if (pos != -1) {
            mRecyclerView.scrollToPosition(pos + 1);
        }
    }

    /**
     * Lets the footer's load-more button request the next page through the same guarded path as
     * scrolling.
     */
    public void setupLoadMore() {
        footerLoadingView.setOnLoadingMoreListener(new PlayerFooterLoadingView.OnLoadingMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreComments();
            }
        });
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComments() {
        if (loadingMore) return;
        loadingMore = true;

        // Without a token there are no more pages, so the footer is dropped and the flag is
        // cleared at once.
        if (TextUtils.isEmpty(nextPageToken)) {
            loadingMore = false;
            footerLoadingView.showLoadMoreButton();
            wrapperAdapter.removeFooter(footerLoadingView);
        } else if (!TextUtils.isEmpty(nextPageToken)) {
            footerLoadingView.showLoading();
            // Requests the next page of 6 comments for the current video using the stored token;
            // video must be set by then.
            DailyCastAPI.loadVideoComments(this, video.id, nextPageToken, 6, new Response.Listener<ListResponse<Comment>>() {
                @Override
                public void onResponse(ListResponse<Comment> response) {
                    loadingMore = false;
                    // Each remote comment is mapped and forced to type 3 so isCommentListEmpty and
                    // the adapter treat it as a comment. The token advances only when a non-empty
                    // page arrives.
                    if (response != null && response.items != null && response.items.size() > 0) {
                        CommentMapper mapper = new CommentMapper();
                        List<Comment> items = response.items;
                        List<BaseModel> remoteItems = new ArrayList<>();

                        for (Comment item : items) {
                            BaseModel commentItem = mapper.convert(item);
                            commentItem.type = 3;

                            remoteItems.add(commentItem);
                        }

                        nextPageToken = response.nextPageToken;
                        adapter.addItems2(remoteItems);

                        // A null token in the response means this was the last page, so the footer
                        // is removed and no further loads fire.
                        if (response.nextPageToken == null) {
                            wrapperAdapter.removeFooter(footerLoadingView);
                        }
                    } else if (response != null && (response.items == null || response.items.size() == 0)) {
                        // 如果没有数据，则移除 Footer
                        wrapperAdapter.removeFooter(footerLoadingView);
                    }

                    // Runs for every response, including a null one, returning the footer from its
                    // spinner to the button state.
                    footerLoadingView.showLoadMoreButton();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the token is kept and the button is shown again, so the user can
                    // retry the same page.
                    loadingMore = false;
                    footerLoadingView.showLoadMoreButton();
                }
            });
        } else {
            footerLoadingView.showLoadMoreButton();
            wrapperAdapter.removeFooter(footerLoadingView);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        orientationListener.enable();
    }

    @Override
    protected void onDetachedFromWindow() {
        orientationListener.disable();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        applyOrientation(newConfig.orientation);
    }

    /**
     * Landscape hides the comments and action bar and lets the top layout fill the screen. Any
     * other orientation restores the player_height dimension. The layout params are changed in
     * place, which is why requestLayout has to follow, and the stored orientation also switches
     * the touch handlers into or out of landscape mode.
     */
    private void applyOrientation(int newOrientation) {
        orientation = newOrientation;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        switch (newOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                bottomLayout.setVisibility(GONE);
                if (videoActionLayout != null)
                    videoActionLayout.setVisibility(INVISIBLE);
                params.height = LayoutParams.MATCH_PARENT;
                requestLayout();
                if (videoView != null) {
                    videoView.requestLayout();
                }
                break;

            default:
                bottomLayout.setVisibility(VISIBLE);
                if (videoActionLayout != null)
                    videoActionLayout.setVisibility(VISIBLE);
                params.height = getResources().getDimensionPixelSize(R.dimen.player_height);
                requestLayout();
                if (videoView != null)
                    videoView.requestLayout();
                break;
        }
        PlayerDetailLayout.this.requestFocus();
    }

    private void requestDisallowIntercept(boolean disallowIntercept) {
        ViewParent vp = getParent();
        if (vp != null) {
            vp.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Returns true only once this panel owns the gesture. In landscape it defers to
     * RelativeLayout, which leaves dragging off. While an animation runs it captures every
     * non-DOWN event so children do not react. A new DOWN clears the animating flag so the gesture
     * is evaluated from scratch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return super.onInterceptTouchEvent(ev);

        if (!touchEnabled)
            return false;

        if (animating && ev.getAction() != MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX();
            lastTouchY = ev.getY();
            return true;
        }

        if (dragging) return true;

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = downX = ev.getX();
                lastTouchY = downY = ev.getY();
                downRawY = ev.getRawY();
                touchActive = true;
                scrollIntercepted = false;
                if (animating)
                    animating = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP and CANCEL reset the gesture state and release the tracker. touchActive
                // becomes true again so the next gesture starts as a candidate.
                dragging = false;
                touchActive = true;
                scrollIntercepted = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                if (touchActive) {
                    if (scrollIntercepted)
                        return true;

                    float x = ev.getX();
                    float y = ev.getY();

                    float dyOld = y - lastTouchY;
                    float dyDown = y - downY;
                    float dxDown = x - downX;

                    // Below the slop nothing is decided yet. With a slop of 8, a move from raw
                    // y=100 to y=105 returns false and the gesture stays open.
                    if (Math.abs(ev.getRawY() - downRawY) < touchSlop) {
                        return false;
                    }

                    // Horizontal-dominant moves are left to children for the rest of the gesture.
                    // Moving 10 right and 30 down counts as vertical, but 30 right and 10 down
                    // gives up.
                    if (Math.abs(dyDown) < Math.abs(dxDown)) {
                        touchActive = false;
                        scrollIntercepted = false;

                        return false;
                    } else {
                        // A vertical move still goes to a nested child that can scroll that way
                        // under the finger, for example the comment list when it is not at its
                        // top.
                        if (dyOld != 0 && canScroll(this, false, (int) dyOld, (int) x, (int) y)) {
                            LogUtils.logInfo(TAG, "Nested view has scrollable area under this point, Intercept returning false");
                            return false;
                        } else {
                            lastTouchX = x;
                            lastTouchY = y;

                            dragging = true;
                            scrollIntercepted = true;
                            // Keeps ancestors from stealing the drag now that this panel has
                            // claimed it.
                            requestDisallowIntercept(true);
                        }
                    }
                } else {
                    return false;
                }

                break;
            }
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        // Every event seen here feeds the tracker, so the fling velocity measured in onTouchEvent
        // includes the motion before interception.
        velocityTracker.addMovement(ev);
        return dragging;
    }

    /**
     * Landscape and running animations consume everything without moving the panel. getAction is
     * not masked here, so multi-pointer actions fall to the default branch and return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            return true;

        if (animating) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            return true;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = lastTouchX = 0;
                // Velocity is in pixels per second, capped at the system's maximum fling speed,
                // and decides the outcome in settleSwipe.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                if (dragging) {
                    settleSwipe((int) velocityTracker.getYVelocity());
                    dragging = false;
                } else {
                    handled = false;
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                // Only the incremental change since the last event moves the panel, and the
                // reference point is updated before the move.
                dragging = true;

                int dy = (int) (event.getY() - lastTouchY);
                int dx = (int) (event.getX() - lastTouchX);
                int dyDown = (int) (event.getY() - downY);
                int dxDown = (int) (event.getX() - downX);

                lastTouchX = event.getX();
                lastTouchY = event.getY();

                moveContentBy(dy);
            }
            break;

            case MotionEvent.ACTION_DOWN:
                lastTouchY = downY = event.getY();
                lastTouchX = downX = event.getX();
                if (scrollIntercepted) {
                    return false;
                }
                break;

            default:
                return false;
        }

        return handled;
    }

    /**
     * A fast fling decides the outcome by direction: 6000 px/s or more upward restores, and as
     * much downward dismisses. A slower release uses position instead: on a 1600 px tall view, an
     * offset of 700 (0.44) snaps back and 900 (0.56) slides out.
     */
    private void settleSwipe(int yVelocity) {
        if (yVelocity <= -6000) {
            animateSlideBack();
        } else if (yVelocity >= 6000) {
            animateSlideOut();
        } else {
            if ((float) ((int) ViewHelper.getTranslationY(topLayout)) / getHeight() < 0.5) {
                animateSlideBack();
            } else {
                animateSlideOut();
            }
        }
    }

    private void trackDismiss(String action) {
        Statistics.trackVideoEvent("video", "dismiss_player", action, video, "play");
    }

    private void moveContentBy(int dy) {
        if (dy != 0) {
            int translationY = (int) ViewHelper.getTranslationY(topLayout);
            // At rest the panel ignores upward movement, so it can only be pulled down.
            if (translationY == 0 && dy < 0)
                return;

            setContentOffset(translationY + dy);
        }
    }

    /**
     * The offset is floored at 0. Both halves move together while the background and action bar
     * fade in proportion: on a 1600 px view, y=800 gives alpha 0.5 and y=1600 gives 0.
     */
    private void setContentOffset(int y) {
        if (y < 0)
            y = 0;

        float ratio = (float) y / getHeight();
        ViewHelper.setTranslationY(topLayout, y);
        ViewHelper.setTranslationY(bottomLayout, y);
        ViewHelper.setAlpha(backgroundView, 1 - ratio);
        if (videoActionLayout != null)
            ViewHelper.setAlpha(videoActionLayout, 1 - ratio);
    }

    /**
     * The close button goes through the same dismissal as back in portrait, which plays the
     * fragment's slide-out animation.
     */
    void closeFromButton() {
        dismissPlayer(true);
    }

    /**
     * restore=true is the button or back path, which attaches the slide-bottom-out exit animation.
     * restore=false comes after the swipe animation has already moved the panel off screen, so no
     * fragment animation is set and the swipe dismissal is tracked here. The context must be a
     * BaseActivity. Any exception is printed and swallowed, so onDismiss is skipped if an earlier
     * step throws.
     */
    void dismissPlayer(boolean restore) {
        try {
            if (!restore) {
                Statistics.trackVideoEvent("video", "dismiss_player", "slide to dismiss", video, "play");
            }

            // The video surface is detached before the fragment is removed.
            releaseVideoSurface();

            FragmentManager fm = ((BaseActivity) getContext()).getSupportFragmentManager();

            Fragment fragment = fm.findFragmentByTag("player");
            if (fragment != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                if (restore) {
                    transaction.setCustomAnimations(0, R.anim.base_slide_bottom_out);
                }

                transaction.remove(fragment).commit();
            }

            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only acts when the video view is a NativePlayer and the feature flag is on. Through
     * reflection, it removes the inner VideoView's surface callback held in mSHCallback and sets
     * mWindowVisibility inside its mAttachInfo to GONE. Every Throwable is caught and printed, so
     * dismissal continues even if the fields are not found.
     */
    private void releaseVideoSurface() {
        try {
            if (videoView != null && videoView instanceof NativePlayer) {
                if (FeatureFlags.isEnabled()) {
                    VideoView nativeVideoView = ((NativePlayer) videoView).getNativeVideoView();
                    if (nativeVideoView != null) {
                        Object obj = ReflectUtils.getFieldValue(nativeVideoView, "mSHCallback");
                        if (obj != null) {
                            nativeVideoView.getHolder().removeCallback((SurfaceHolder.Callback) obj);
                        }

                        Object attachInfo = ReflectUtils.getFieldValue(nativeVideoView, "mAttachInfo");
                        if (attachInfo != null) {
                            ReflectUtils.setFieldValue(attachInfo, "mWindowVisibility", View.GONE);
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates the offset from its current value to the full height over 200 ms. At the end it
     * clears animating and removes the player via dismissPlayer(false).
     */
    private void animateSlideOut() {
        animating = true;
        ValueAnimator translationOutAnimator = ValueAnimator.ofInt(
                (int) ViewHelper.getTranslationY(topLayout), getHeight())
                .setDuration(200);
        translationOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                setContentOffset(offset);
            }
        });
        translationOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                dismissPlayer(false);
            }
        });
        translationOutAnimator.start();
    }

    /**
     * Animates back to offset 0 over 300 ms with the quintic ease-out. Any earlier restore
     * animation is cancelled first so two animators never write the offset at once.
     */
    private void animateSlideBack() {
        animating = true;

        if (restoreAnimator != null) {
            AnimatorUtils.cancel(restoreAnimator);
        }

        restoreAnimator = ValueAnimator.ofInt(
                (int) ViewHelper.getTranslationY(topLayout), 0).setDuration(300);
        restoreAnimator.setInterpolator(QUINT_OUT_INTERPOLATOR);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                setContentOffset(val);
            }
        });
        restoreAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        restoreAnimator.start();

        // onRestore fires as soon as the slide-back starts, not when it finishes.
        if (dismissListener != null) {
            dismissListener.onRestore();
        }
    }

    /**
     * onDismiss runs after the player fragment removal is committed; onRestore runs when a drag is
     * released and the panel starts sliding back.
     */
    public interface OnDismissListener {
        void onDismiss();

        void onRestore();
    }


    /**
     * The implementation set in initCallbacks scrolls to the add-comment item and returns false.
     */
    public interface OnAddCommentRequestListener {
        public boolean onAddComment();
    }

}
