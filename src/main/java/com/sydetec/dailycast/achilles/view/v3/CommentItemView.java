/*
 * Shows one comment row and handles its avatar, author, escaped message, relative time and like
 * count. It also drives uploads of new top-level comments and replies. Binding a model with
 * needUpload starts a post, and commentState moves through posting, waiting for network, failed or
 * succeeded, with matching time text and like layout. While waiting offline, it registers a
 * connectivity receiver on the application context and retries once a connection appears. Failed
 * or offline comments go to PendingCommentManager, and successful ones are removed from it. Liking
 * updates the count and icon locally while the API call is sent.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.NetworkUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.action.LoginGuardAction;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.Comment;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.image.binder.AvatarBinder;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.manager.PendingCommentManager;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.util.TimeUtils;
import com.sydetec.dailycast.achilles.util.ToastUtils;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

public class CommentItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Comment was uploaded to server successfully.
     */
    public static final int COMMENT_STATE_SUCCEED = 0;

    /**
     * Comment is being posted.
     */
    public static final int COMMENT_STATE_POSTING = 1;

    /**
     * Comment will resend when network state is online.
     */
    public static final int COMMENT_STATE_POSTING_UNTIL_ONLINE = 2;
    
    /**
     * Comment was failed to upload.
     */
    public static final int COMMENT_STATE_FAIL = 3;

    /**
     * Normal like image.
     */
    public static final int COMMENT_NORMAL = 4;

    /**
     * The like image shows the resend button.
     */
    public static final int COMMENT_HAS_RESEND = 5;

    private DailyCastImageView avatarView;
    private TextView authorName, messageView;
    private TextView timeView;
    private TextView upCount;
    private ImageView upImage;
    private Context context;
    private Resources resources;
    private BaseModel data;
    private BinderViewHolder modelBinder;
    private AvatarBinder imageLoader;
    /**
     * Only the four COMMENT_STATE values are accepted by setCommentState. The last two constants
     * are tag values for upImage.
     */
    private int commentState = COMMENT_STATE_SUCCEED;
    private OnClickListener messageClickListener;
    private View commentLayout;
    private View likeLayout;

    /**
     * Is uploading 1 level comment.
     */
    private boolean uploading;
    /**
     * Receives resend-button clicks. Without it, clicking resend does nothing.
     */
    private RetryListener retryListener;

    public CommentItemView(Context context) {
        super(context);
        init(context);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        resources = context.getResources();

        imageLoader = new AvatarBinder();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // initialize ui references
        avatarView = (DailyCastImageView) findViewById(R.id.avatar_view);
        authorName = (TextView) findViewById(R.id.comment_author_name);
        upImage = (ImageView) findViewById(R.id.comment_up_img);
        upImage.setOnClickListener(this);
        upImage.setTag(COMMENT_NORMAL);
        upCount = (TextView) findViewById(R.id.comment_up_count);
        upCount.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.comment_msg);
        timeView = (TextView) findViewById(R.id.comment_time);
        commentLayout = findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);
        likeLayout = findViewById(R.id.like_layout);

        // Binds the avatar through two binders. The anonymous one ignores model clicks.
        modelBinder = new BinderViewHolder(this).
                addBinder(new AvatarBinder(false)).
                addBinder(new com.sydetec.dailycast.mvc.binder.common.AvatarBinder(false) {
                    @Override
                    public void onModelClick(BaseModel model) {

                    }
                });
    }

    /**
     * The COMMENT_HAS_RESEND tag makes the next click on the like area go to the retry listener
     * instead of liking.
     */
    public void showResendState() {
        upImage.setImageResource(R.drawable.v3_comment_fail_3x);
        upImage.setTag(COMMENT_HAS_RESEND);
        upCount.setText(R.string.comment_resent);
        timeView.setText(R.string.comment_fail_to_post);
    }

    /**
     * Reads data.likeCount, so it needs a bound model.
     */
    public void showLikedState() {
        upImage.setImageResource(R.drawable.v3_activity_liked_3x);
        upImage.setTag(COMMENT_NORMAL);
        upCount.setText(data.likeCount + "");
    }

    /**
     * Set data to the view.
     *
     * @param comment
     */
    public void setData(BaseModel comment) {
        // Binding the same object again keeps the current state and any post in progress. Only a
        // different model, or null, resets the row.
        if (comment != null && comment == data) {
            return;
        }
        resetViews();
        // The flag belongs to the previous model, whose answer no longer updates this row.
        uploading = false;
        // A missing avatar is taken from the comment's user, and the shared model is changed in
        // place.
        if (comment != null && comment.authorAvatar == null && comment.user != null) {
            comment.authorAvatar = comment.user.avatar;
        }
        data = comment;
        if (data != null) {
            modelBinder.bind(this, comment, 0);
            User u = data.user;
            if (u != null) {
                setAuthorName(u.name);
            }
            setCommentMessage(comment.description);
            setCommentUpCount(comment.likeCount);
            setCommentTime(comment.createAt);
            
            // Clearing needUpload while posting keeps repeated setData calls from posting twice.
            if (data.needUpload) {
                // Clearing needUpload while posting keeps repeated setData calls from posting twice.
                asyncUploadOneLevelComment();
            }
        } else {
            LogUtils.logInfo("CommentItemView", "setData model ==null");
        }
    }

    public BaseModel getData() {
        return data;
    }

    /**
     * Both this and ensureLiked need a bound model.
     */
    public boolean isLiked() {
        return data.liked;
    }

    public void ensureLiked() {
        if (!data.liked) {
            like();
        }
    }

    /**
     * The icon is reset here because setCommentUpCount only ever switches it to the red liked
     * icon.
     */
    private void resetViews() {
        setAuthorName("");
        setCommentMessage("");
        setCommentUpCount(0);
        setCommentTime(0);
        upImage.setImageResource(R.drawable.v3_activity_liked_3x);
        upImage.setTag(COMMENT_NORMAL);
    }

    public void setAuthorName(String name) {
        authorName.setText(name);
    }

    /**
     * A null message skips escaping and goes to Html.fromHtml as it is, unless an at-user name
     * replaces it.
     */
    public void setCommentMessage(String msg) {
        if (msg != null) {
            msg = TextUtils.htmlEncode(msg);
        }
        if (data != null && data.atUser != null) {
            User user = data.atUser;
            if (!TextUtils.isEmpty(user.name)) {
                // The text then goes through Html.fromHtml, so the name and message are escaped
                // first and their markup is shown literally.
                msg = this.getResources().getString(R.string.comment_at_style_msg,
                        TextUtils.htmlEncode(user.name), msg);
            }
        }
        Spanned spanned = Html.fromHtml(msg);
        messageView.setText(spanned);
    }

    public void setCommentUpCount(long count) {
        upCount.setText(count + "");

        if (data != null && data.liked) {
            upImage.setImageResource(R.drawable.v3_activity_up_red_3x);
        }
    }

    /**
     * Works from the text on screen, not from the model. For example, "12" becomes "13" and
     * updateCount goes up by one. Text that is not a number leaves the view and the model
     * unchanged.
     */
    public void like() {
        String number = upCount.getText().toString();
        int value;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = -1;
        }

        if (value != -1) {
            value++;
            number = value + "";
            upCount.setText(number);
            data.updateCount++;
            upImage.setImageResource(R.drawable.v3_activity_up_red_3x);
            data.liked = true;
        }
    }

    /**
     * Mirrors like. For example, "13" becomes "12", and updateCount and liked are reverted.
     */
    public void unlike() {
        String number = upCount.getText().toString();
        int value;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = -1;
        }

        if (value != -1) {
            value--;
            number = value + "";
            upCount.setText(number);
            data.updateCount--;
            upImage.setImageResource(R.drawable.v3_activity_liked_3x);
            data.liked = false;
        }
    }

    public void setCommentTime(long time) {
        CharSequence relative = TimeUtils.formatRelativeTime(context, time);
        timeView.setText(relative);
    }

    public void setCommentState(int state) {
        // Anything else, including COMMENT_NORMAL and COMMENT_HAS_RESEND, throws.
        if (state != COMMENT_STATE_SUCCEED && state != COMMENT_STATE_POSTING && state != COMMENT_STATE_POSTING_UNTIL_ONLINE && state != COMMENT_STATE_FAIL) {
            throw new IllegalArgumentException("IllegalArgument params state=" + state);
        }
        commentState = state;
        
        /*
         * While posting the like layout is hidden; when the comment failed
         * the like layout is shown with the resend button.
         */
        switch (state) {
        case COMMENT_STATE_SUCCEED:
            timeView.setText(R.string.comment_state_just_now);
            likeLayout.setVisibility(View.VISIBLE);
            showLikedState();
            break;
        case COMMENT_STATE_POSTING:
            timeView.setText(R.string.comment_state_posting);
            likeLayout.setVisibility(View.GONE);
            showLikedState();
            break;
        case COMMENT_STATE_POSTING_UNTIL_ONLINE:
            timeView.setText(R.string.comment_state_will_retry_when_online);
            likeLayout.setVisibility(View.GONE);
            showLikedState();
            
            // listen the network state change
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            DailyCastApplication.getAppContext().registerReceiver(networkReceiver, intentFilter);
            break;
        case COMMENT_STATE_FAIL:
            timeView.setText(R.string.comment_state_failed);
            likeLayout.setVisibility(View.VISIBLE);
            showResendState();
            break;
        default:
            break;
        }
    }
    
    public int getCommentState() {
        return commentState;
    }
    
    public boolean isFailed() {
        return getCommentState() == COMMENT_STATE_FAIL;
    }
    
    public String getCommentMsg() {
        return data != null ? data.description : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // remove network change listener
        try {
            // Unregistering a receiver that was never registered throws, and that exception is
            // ignored here.
            DailyCastApplication.getAppContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) { }
    }
    
    /**
     * A top-level comment that still needs uploading is posted again. Otherwise the model is
     * resent as a reply.
     */
    public void retryUpload(){
        if (data.needUpload) {
            asyncUploadOneLevelComment();
        } else {
            resendComment();
        }
    }

    /**
     * Handles clicks on the like button, the avatar and the comment text.
     */
    @Override
    public void onClick(View v) {
        // The like count and icon share one handler, and nothing happens without a network.
        if ((v == upImage) || (v == upCount)) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastUtils.showToast(R.string.toast_no_network);
                return;
            }
            // In the resend state the click only calls the retry listener, whatever it returns.
            if ((Integer) (upImage.getTag()) == COMMENT_HAS_RESEND) {
                if (retryListener != null
                        && retryListener.onRetry(data, this, commentState)) {
                    return;
                }
                return;
            }
            // Liking is only possible for a comment the server accepted. The model's liked flag
            // chooses between up and cancel.
            if (getCommentState() == COMMENT_STATE_SUCCEED) {
                if (!data.liked) {
                    new LoginGuardAction(new ViewAction() {
                        @Override
                        public void perform(View v) {
                            Comment comment = new Comment();
                            comment.indexId = CommentItemView.this.data.indexId;
                            comment.id = CommentItemView.this.data.id;
                            comment.user = AccountManager.getUser();
                            comment.video = CommentItemView.this.data.video;
                            Statistics.trackCommentEvent("play", "comment",
                                    "up", comment);
                            // The response and error listeners are null, so the count and icon
                            // change at once through like(), whatever the server answers.
                            DailyCastAPI.upComment(this, AccountManager.getUser().id,
                                    CommentItemView.this.data.indexId,
                                    CommentItemView.this.data.id, null, null);
                            like();

                        }
                    }, null).perform(v);
                } else {
                    new LoginGuardAction(new ViewAction() {
                        @Override
                        public void perform(View v) {
                            Comment comment = new Comment();
                            comment.indexId = CommentItemView.this.data.indexId;
                            comment.id = CommentItemView.this.data.id;
                            comment.user = AccountManager.getUser();
                            comment.video = CommentItemView.this.data.video;
                            Statistics.trackCommentEvent("play", "comment", "unup", comment);
                            DailyCastAPI.cancelCommentUp(this, AccountManager.getUser().id,
                                    CommentItemView.this.data.indexId,
                                    CommentItemView.this.data.id, null, null);
                            unlike();

                        }
                    }, null).perform(v);
                }
            }
        } else if (v == avatarView) {
            // avatar click
            if (data != null && data.user != null) {
                IntentRouter.startPeople(v.getContext(), data.user);
            }
        } else if ((v == messageView) || (v == timeView) || (v == commentLayout)) {
            // Message clicks are ignored while a comment is posting or waiting for a network.
            if ((getCommentState() != COMMENT_STATE_SUCCEED)
                    && (getCommentState() != COMMENT_STATE_FAIL)) {
                return;
            }
            if (messageClickListener != null) {
                messageClickListener.onClick(CommentItemView.this);
            }
        }
    }

    public void setOnCommentMessageClickListener(
            View.OnClickListener listener) {
        messageClickListener = listener;
    }

    /**
     * Listen network state change. If network online, reset comment state to
     * posting, and request server.
     */
    private void onConnectStateChanged(boolean connected) {
        // Only reacts to a connection appearing while this row is waiting to post. A comment with
        // no text is not sent.
        if (connected && (commentState == COMMENT_STATE_POSTING_UNTIL_ONLINE)) {
            if ((data == null) || TextUtils.isEmpty(data.description)) {
                LogUtils.logInfo("CommentItemView",
                        "onConnectStateChange upload comment null");
                return;
            }
            retryUpload();
        }
    }
    
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // get current state
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing active network counts as disconnected.
            NetworkInfo currentNetwork = cm.getActiveNetworkInfo();
            onConnectStateChanged((currentNetwork != null) && currentNetwork.isConnected());
        }
    };
    
    /**
     * Uses the parent comment ids stored on the model for retries, and the at-user's id if there
     * is one.
     */
    public void resendComment(){
        if ((data == null) || TextUtils.isEmpty(data.description)) {
            return;
        }
        asyncUploadCommentToServer(data,
                data.retryParentCommentIndexId,
                data.retryParentCommentId,
                (data.atUser == null) ? null : data.atUser.id,
                data.description);
    }

    /**
     * The state is set to posting first, then the network is checked, so an offline call ends in
     * the waiting state and starts the connectivity receiver.
     */
    private void asyncUploadCommentToServer(final BaseModel model, final String vid,
            final String cid, final String authorId, final String content) {
        LogUtils.logInfo("CommentItemView", "asyncUploadCommentToServer ...");
        setCommentState(COMMENT_STATE_POSTING);
        if (!NetworkUtils.isNetworkConnected(context)) {
            setCommentState(COMMENT_STATE_POSTING_UNTIL_ONLINE);
            if ((model != null) && (model.video != null) && !TextUtils.isEmpty(model.video.id)) {
                PendingCommentManager.getInstance().addPendingComment(model, model.video.id);
            }
        } else {
            Comment comment = new Comment();
            comment.indexId = vid;
            comment.id = cid;
            comment.user = AccountManager.getUser();
            // Reads the currently bound model, which can differ from the model argument.
            comment.video = data.video;
            Statistics.trackCommentEvent("play", "comment", "replay", comment);
            DailyCastAPI.postReplyComment(
                    this,
                    vid,
                    cid,
                    authorId,
                    content,
                    new Response.Listener<Comment>() {
                        @Override
                        public void onResponse(Comment response) {
                            // A reply without both a server id and an index id counts as failed
                            // and is queued as pending.
                            if ((response == null) || TextUtils.isEmpty(response.id)
                                    || TextUtils.isEmpty(response.indexId)) {
                                setCommentState(COMMENT_STATE_FAIL);
                                if ((model != null) && (model.video != null) && !TextUtils.isEmpty(model.video.id)) {
                                    PendingCommentManager.getInstance().addPendingComment(model, model.video.id);
                                }
                                return;
                            }
                            // The server ids are copied onto the model, which the success path
                            // needs not to be null.
                            model.id = response.id;
                            model.indexId = response.indexId;
                            setCommentState(COMMENT_STATE_SUCCEED);
                            if (model.video != null) {
                                PendingCommentManager.getInstance().removePendingComment(model, model.video.id);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            setCommentState(COMMENT_STATE_FAIL);
                            if ((model != null) && (model.video != null) && !TextUtils.isEmpty(model.video.id)) {
                                PendingCommentManager.getInstance().addPendingComment(model, model.video.id);
                            }
                        }
                    });
        }
    }

    /**
     * The uploading flag stops a second post while one is in progress. It is cleared when the
     * offline path returns, and when an answer arrives for the model still shown.
     */
    private void asyncUploadOneLevelComment() {
        LogUtils.logInfo("CommentItemView", "asyncUploadOneLevelComment");
        if (uploading) {
            return;
        }
        uploading = true;
        setCommentState(COMMENT_STATE_POSTING);
        if (!NetworkUtils.isNetworkConnected(context)) {
            setCommentState(COMMENT_STATE_POSTING_UNTIL_ONLINE);
            if ((data != null) && (data.video != null) && !TextUtils.isEmpty(data.video.id)) {
                PendingCommentManager.getInstance().addPendingComment(data, data.video.id);
                uploading = false;
            } else {
                uploading = false;
            }
        } else {
            // The row may show another comment before the answer comes, so the answer goes to
            // this one. needUpload is cleared while it is posted, so no other row bound to it posts
            // it again, and set again on failure, so retryUpload and setData post it again then.
            final BaseModel model = data;
            model.needUpload = false;
            Comment comment = new Comment();
            comment.user = AccountManager.getUser();
            comment.video = data.video;
            Statistics.trackCommentEvent("play", "comment", "comment", comment);
            DailyCastAPI.postVideoComment(this,
                    data.video.id,
                    data.description,
                    new Response.Listener<Comment>() {

                        @Override
                        public void onResponse(Comment response) {
                            // For example, if the row was rebound to comment B before the answer
                            // for A came, only A's model is updated. The row, which now shows B,
                            // keeps its state and flag.
                            boolean shown = (data == model);
                            if (shown) {
                                uploading = false;
                            }
                            if ((response == null) || TextUtils.isEmpty(response.id)
                                    || TextUtils.isEmpty(response.indexId)) {
                                if (shown) {
                                    setCommentState(COMMENT_STATE_FAIL);
                                }
                                // Setting needUpload again lets retryUpload or a later setData
                                // post this comment again.
                                model.needUpload = true;
                                if ((model != null) && (model.video != null) && !TextUtils.isEmpty(model.video.id)) {
                                    PendingCommentManager.getInstance().addPendingComment(model, model.video.id);
                                }
                                return;
                            }
                            model.id = response.id;
                            model.indexId = response.indexId;
                            if (shown) {
                                setCommentState(COMMENT_STATE_SUCCEED);
                            }
                            // Reads model.video.id without a null check, so a comment posted from
                            // this path is expected to have a video.
                            PendingCommentManager.getInstance().removePendingComment(model, model.video.id);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (data == model) {
                                uploading = false;
                                setCommentState(COMMENT_STATE_FAIL);
                            }
                            model.needUpload = true;
                            if ((model != null) && (model.video != null) && !TextUtils.isEmpty(model.video.id)) {
                                PendingCommentManager.getInstance().addPendingComment(model, model.video.id);
                            }
                        }
                    });
        }
    }

    public void setRetryListener(RetryListener l) {
        retryListener = l;
    }

    /**
     * The value returned by onRetry does not change what the click handler does afterwards.
     */
    public interface RetryListener {
        /**
         * Called when the resend button of a failed comment is clicked.
         */
        boolean onRetry(BaseModel model, CommentItemView view, int commentState);
    }
}
