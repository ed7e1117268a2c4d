/*
 * Shows a video's comment count and a share button, and keeps the count in step with comment
 * changes broadcast through ToggleNotifier. setData stores the video and shows its count.
 * onFinishInflate looks up both views and wires the share click to a ShareDialog2. While the view
 * is attached, countListener receives either an absolute count or a one-step change. Every label
 * and model update in this class goes through setCommentCount.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.manager.ToggleNotifier;
import com.sydetec.dailycast.achilles.util.FormatUtils;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class ActionButtonLayout extends LinearLayout {
    public String shareTitle;
    TextView commentText;
    @Bind(R.id.share_button)
    ImageView mShareButton;
    private Video video;
    /**
     * A count of 0 or more replaces the label, while -1 or less steps the label by one. For
     * example, onChanged(-1, true) on a label showing 4 shows 5.
     */
    private ToggleNotifier.Listener countListener = new ToggleNotifier.Listener() {
        @Override
        public boolean onChanged(int count, boolean add) {
            if (count > -1) {
                setCommentCount(count);
            } else {
                adjustCommentCount(add);
            }
            return true;
        }
    };

    public ActionButtonLayout setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public ActionButtonLayout(Context context) {
        super(context);
    }

    public ActionButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Video video) {
        this.video = video;
        setCommentCount(video.commentCount);

        BaseModel model = new BaseModel();
        model.video = video;
    }

    /**
     * Zero or a negative count hides the label. A positive count shows it formatted and writes it
     * back to video.commentCount once setData has been called.
     */
    public void setCommentCount(long count) {
        if (count <= 0) {
            commentText.setVisibility(GONE);
            commentText.setText("");
        } else {
            commentText.setVisibility(VISIBLE);
            if (commentText != null) {
                String str = FormatUtils.formatViewCount(count);
                commentText.setText(str);
                if (video != null) {
                    video.commentCount = count;
                }
            }
        }
    }

    /**
     * The current value is read back from the label text, and an empty label counts as 0. For
     * example, "7" with adjust false becomes 6, and "1" with false becomes 0, which hides the
     * label. If the text is not a plain integer, parseInt throws and the change is dropped.
     */
    public void adjustCommentCount(boolean adjust) {
        try {
            String str = commentText.getText().toString();
            int countInt = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
            countInt += adjust ? 1 : -1;
            setCommentCount(countInt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the label from video.commentCount when the number on the label differs from it. An
     * empty label is left as it is, and any parse failure is only printed.
     */
    private void checkCommentCount() {
        if (video != null && commentText != null) {
            try {
                String str = commentText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    int countInt = Integer.parseInt(str);
                    long modelCount = video.commentCount;
                    if (modelCount != countInt) {
                        LogUtils.logInfo("ActionButtonLayout", "check Count count=" + countInt + "; model count=" + modelCount);
                        setCommentCount(modelCount);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        commentText = (TextView) findViewById(R.id.comment_text);
        mShareButton = (ImageView) findViewById(R.id.share_button);
        mShareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is read at click time, so the dialog gets whatever setData supplied
                // last.
                ShareDialog2 shareDialog = new ShareDialog2(v.getContext(), video);
                shareDialog.show();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This pairs with the unregister call in onDetachedFromWindow. The check that follows
        // re-syncs the label with video.commentCount, which may have changed while the view was
        // not listening.
        ToggleNotifier.register(countListener);

        checkCommentCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ToggleNotifier.unregister(countListener);
    }
}
