/*
 * Card that shows a pinned feed item at the top of a list. setTopStick binds the model through the
 * holder given to setDataController, shows the card and sets its height from the screen width.
 * onFinishInflate finds the cover, blurred cover, delete button, title and foreground children and
 * hides the blur, foreground and delete button; onAttachedToWindow hides the blur and foreground
 * again. applyAlpha then fades the blurred cover and the foreground together, and takes the
 * blurred bitmap from the cover image the first time the cover can supply one.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.view.TopStickImageView;
import com.sydetec.dailycast.achilles.util.ViewUtils;
import com.sydetec.dailycast.achilles.view.FeedActionBar;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class TopStickHeaderCardView extends CardView {

    public interface RemoveListener {
    }

    private RemoveListener removeListener;

    private BaseModel data;
    private BinderViewHolder dataController;
    /**
     * Set once the blurred bitmap has been installed, so later applyAlpha calls stop asking the
     * cover for it.
     */
    private boolean blurApplied;

    public TopStickHeaderCardView(Context context) {
        super(context);
    }

    public TopStickHeaderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDataController(BinderViewHolder controller) {
        dataController = controller;
    }

    private TopStickImageView coverView;
    private ImageView blurCover;
    private View stickyDelete;
    private View titleView;
    private View foreground;
    private boolean expanded = true;
    private ExpandListener expandListener;
    private FeedActionBar actionBar;

    public interface ExpandListener {
        boolean onExpandChanged(boolean expand);
    }

    /**
     * Records the state and calls the expand listener, if one is set, on every call, even when the
     * value has not changed.
     */
    public void setExpanded(boolean expand) {
        this.expanded = expand;
        if (expandListener != null) {
            expandListener.onExpandChanged(expand);
        }
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Last alpha passed to applyAlpha. It stays -1 until a call arrives after inflation, so a -1
     * from getCurrentAlpha means no fade has been applied yet.
     */
    private float alpha = -1;

    public void applyAlpha(float alpha) {
        // Before onFinishInflate has found the blurred cover, the call does nothing, and the
        // stored alpha is not updated either.
        if (blurCover != null) {
            // The blurred cover is set lazily, once the cover image can provide it
            if (!blurApplied) {
                Bitmap b = coverView.getBlurBitmap();
                if (b != null) {
                    blurCover.setBackgroundDrawable(new BitmapDrawable(b));
                    blurApplied = true;
                }
            }
            // The blur and the foreground always share one alpha; for example, 0.5 makes both half
            // visible.
            blurCover.setAlpha(alpha);
            foreground.setAlpha(alpha);
            this.alpha = alpha;
        }
    }

    public float getCurrentAlpha() {
        return alpha;
    }

    /**
     * The delete button and the title are shown and hidden together. The null checks let either
     * one be absent.
     */
    public void setStickyDeleteButtonVisibility(final boolean visible) {
        if (stickyDelete != null) {
            stickyDelete.setVisibility(visible ? VISIBLE : GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * A null model is ignored and leaves the card as it was. setDataController must have been
     * called first, because the model is bound through it.
     */
    public void setTopStick(BaseModel topStick) {
        if (topStick != null) {
            // A model without a bucket gets the fixed top-stick bucket before binding, which
            // changes the caller's object in place.
            if (TextUtils.isEmpty(topStick.bucket)) {
                topStick.bucket = "bucket-topStick";
            }
            data = topStick;
            dataController.bindModel(data, 0);
            setVisibility(VISIBLE);
            if (actionBar != null) {
                actionBar.setExpanded(false);
            }

            // Height follows the screen width at a ratio of 2.4
            final ViewGroup.LayoutParams params = getLayoutParams();
            // Layout params exist once the card has been inflated against a parent or added to
            // one. Without them the height is left as laid out.
            if (params != null) {
                params.height = ViewUtils.divideToInt(getResources().getDisplayMetrics().widthPixels, 2.4f);
                requestLayout();
            }
            // A newly bound top item always starts with the delete button and the title hidden.
            setStickyDeleteButtonVisibility(false);
        }
    }

    public BaseModel getData() {
        return data;
    }

    public boolean isGone() {
        return getVisibility() == GONE;
    }

    /**
     * Each attach makes the blur and the foreground invisible but leaves the stored alpha
     * unchanged, so a fade must be applied again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        blurCover.setAlpha(0f);
        foreground.setAlpha(0f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = (TopStickImageView) findViewById(R.id.cover_view);
        blurCover = (ImageView) findViewById(R.id.blur_cover);
        stickyDelete = findViewById(R.id.sticky_delete);
        titleView = findViewById(R.id.title_view);
        foreground = findViewById(R.id.foreground);
        // The foreground, blur and delete views are used here without null checks, so the layout
        // must contain them.
        foreground.setAlpha(0f);
        blurCover.setAlpha(0);
        stickyDelete.setVisibility(GONE);
    }

    /**
     * Inflates against the parent without attaching, so the card gets the parent's layout params,
     * which setTopStick later resizes.
     */
    public static TopStickHeaderCardView newInstance(ViewGroup parent) {
        return (TopStickHeaderCardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topstick_header_card, parent, false);
    }
}
