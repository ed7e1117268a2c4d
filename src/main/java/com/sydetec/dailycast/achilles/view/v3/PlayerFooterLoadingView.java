/*
 * A list footer that switches between a progress bar and a clickable more-comments text. It is
 * built through the static inflate, and its views are bound once inflation finishes. showLoading
 * and showLoadMoreButton swap which view is visible and record canLoadMore. A tap on the text
 * calls the registered OnLoadingMoreListener.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class PlayerFooterLoadingView extends FrameLayout {
    @Bind(R.id.loading_view)
    ProgressBar loadingView;
    @Bind(R.id.text_view)
    TextView textView;
    private boolean canLoadMore;
    private OnLoadingMoreListener loadMoreListener;

    public PlayerFooterLoadingView(Context context) {
        super(context);
    }

    public PlayerFooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static PlayerFooterLoadingView inflate(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view.
        return (PlayerFooterLoadingView) inflater.inflate(R.layout.view_player_loading_footer, parent, false);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Starts with the default more-comments label, which setText can replace.
        textView.setText(R.string.more_comments);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void showLoading() {
        // Hiding the text also removes its click target, so no new load can start until
        // showLoadMoreButton runs.
        canLoadMore = false;

        loadingView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    public void showLoadMoreButton() {
        canLoadMore = true;

        loadingView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface OnLoadingMoreListener{
        void onLoadMore();
    }
}
