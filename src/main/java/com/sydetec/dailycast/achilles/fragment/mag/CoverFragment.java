/*
 * Shows a magazine's cover page: background image, title, description, counts, owner avatar and
 * name, and buttons to favorite, share or edit the magazine. newInstance stores the magazine as
 * the "magazine" argument. initView binds the views, registers an account listener and fills the
 * cover. setMagazine supplies the magazine later and fills the owner views and action buttons.
 * updateActionButtons chooses the buttons by whether the signed-in user owns the magazine, and
 * runs again on login and logout. The favorite count shown is kept locally in favoriteNumber and
 * moved by one per toggle rather than reloaded.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.activity.MagazineDetailActivity;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.manager.favorite.FavoriteMagazineManager;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.achilles.view.v3.SlideUpButton;
import com.sydetec.dailycast.statistics.Statistics;

public class CoverFragment extends BaseMagazineFragment {
    @Bind(R.id.back_image)
    ImageView backImage;
    @Bind(R.id.title_text_view)
    TextView titleTextView;
    @Bind(R.id.description_view)
    TextView descriptionView;
    @Bind(R.id.avatar_view)
    DailyCastImageView avatarView;
    @Bind(R.id.channel_name_view)
    TextView channelNameView;
    @Bind(R.id.video_count_view)
    TextView videoCountView;
    @Bind(R.id.video_view)
    LinearLayout videoView;
    @Bind(R.id.view_count_view)
    TextView viewCountView;
    @Bind(R.id.view_view)
    LinearLayout viewView;
    @Bind(R.id.favorite_count_view)
    TextView favoriteCountView;
    @Bind(R.id.favorite_view)
    LinearLayout favoriteView;
    @Bind(R.id.slide_button)
    SlideUpButton slideButton;

    @Bind(R.id.favorite_count)
    TextView favoriteCount;
    @Bind(R.id.layout_favorite)
    LinearLayout layoutFavorite;
    @Bind(R.id.layout_share)
    LinearLayout layoutShare;
    @Bind(R.id.layout_edit)
    LinearLayout layoutEdit;

    @Bind(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @Bind(R.id.root_detail)
    RelativeLayout rootDetail;

    @Bind(R.id.loading_view)
    ProgressBar progressBar;

    /**
     * Stays null until initView reads the arguments or setMagazine is called. Every click case
     * except avatar and name dereferences it, so it must be set before those clicks arrive.
     */
    private Magazine magazine;
    /**
     * Holds the number shown in favoriteCount. bindMagazine seeds it from magazine.favoriteCount,
     * and toggleFavorite then moves it by one per toggle.
     */
    private int favoriteNumber;

    /**
     * The magazine is stored under the key "magazine", which initView reads back.
     */
    public static CoverFragment newInstance(Magazine magazine) {
        Bundle args = new Bundle();
        args.putSerializable("magazine", magazine);
        CoverFragment fragment = new CoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "magazineCover";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mag_cover;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Binding must happen before anything below it, because bindMagazine and setMagazine write
        // to the bound views.
        ButterKnife.bind(this, rootView);
        AccountManager.addListener(accountListener);
        // The argument copy is used only while no magazine has been set yet, so a magazine already
        // passed to setMagazine is not replaced but bound here with its owner views and action
        // buttons; for the argument copy they wait for setMagazine.
        if (magazine == null) {
            magazine = (Magazine) getArguments().getSerializable("magazine");
            bindMagazine();
        } else {
            setMagazine(magazine);
        }
    }

    private void bindMagazine() {
        loadCover(magazine, backImage);
        // The cast narrows favoriteCount to int; this seeds the counter that toggleFavorite moves.
        favoriteNumber = (int) magazine.favoriteCount;
        titleTextView.setText(magazine.title);
        descriptionView.setText(magazine.description);
        // Counts become text by concatenation with an empty string, so a viewCount of 12 shows
        // "12".
        viewCountView.setText("" + magazine.viewCount);
        favoriteCount.setText("" + magazine.favoriteCount);

        // The favorite count goes to two views, but toggleFavorite later updates only
        // favoriteCount.
        favoriteCountView.setText("" + magazine.favoriteCount);
        videoCountView.setText("" + magazine.videoCount);
    }

    /**
     * magazine.user must be non-null, because bindUser dereferences it. Before the views are bound
     * this only keeps the magazine for initView; then it hides the loading spinner, reveals the
     * slide button and rebinds everything.
     */
    public void setMagazine(Magazine magazine) {
        this.magazine = magazine;
        // progressBar is null only while the views are unbound. Returning here is what lets
        // setMagazine be called before the view exists.
        if (progressBar == null) return;
        progressBar.setVisibility(View.GONE);
        slideButton.setVisibility(View.VISIBLE);
        bindMagazine();
        bindUser();
    }

    private void bindUser() {
        ImageManager.displayAvatar(avatarView, magazine.user.avatar);
        channelNameView.setText(magazine.user.name);
        // At this point the selected state mirrors magazine.favorited. After that, toggleFavorite
        // sets it from FavoriteMagazineManager's answer.
        layoutFavorite.setSelected(magazine.favorited);
        // The color is changed only for highlighted names; for other names the layout's color
        // stays.
        if (magazine.user.isNameHighlight) {
            channelNameView.setTextColor(getResources().getColor(R.color.v3_username_highlight));
        }

        updateActionButtons();
    }

    @OnClick({R.id.avatar_view, R.id.channel_name_view, R.id.layout_favorite, R.id.layout_share, R.id.layout_edit})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.layout_favorite:
                Statistics.trackMagazineEvent("magazine", "favorite", "0", magazine);
                toggleFavorite();
                ((MagazineDetailActivity) getActivity()).toggleFavorite();
                break;
            case R.id.layout_share:
                // A magazine with zero videos is not shared; the user sees a hint toast instead of
                // the dialog.
                if (magazine.videoCount == 0) {
                    Toast.makeText(v.getContext(), R.string.magazine_empty_share_hint, Toast.LENGTH_SHORT).show();
                } else {
                    // Any exception while building or showing the dialog is printed, and the click
                    // is dropped.
                    try {
                        ShareDialog2 shareDialog2 = new ShareDialog2(getContext());
                        shareDialog2.setMagazine(magazine);
                        shareDialog2.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.layout_edit:
                Statistics.trackMagazineEvent("magazine", "edit", "0", magazine);
                IntentRouter.startMagazineEdit(getContext(), magazine);
                break;
            case R.id.avatar_view:
            case R.id.channel_name_view:
                // Only this case checks magazine and its owner, so tapping the avatar before they
                // are known does nothing.
                if (magazine != null && magazine.user != null)
                    IntentRouter.startPeopleWithTransition(v.getContext(), avatarView, "avatar", magazine.user);
                break;

        }
    }

    /**
     * A signed-in user whose id equals magazine.user.id gets Edit and favoriteView, with Favorite
     * and videoView hidden. Anyone else, signed in or not, gets Favorite and videoView. The ids
     * are compared with equals, so the signed-in user's id must be non-null.
     */
    private void updateActionButtons() {
        if (AccountManager.getUser() != null) {
            if (magazine.user != null && AccountManager.getUser().id.equals(magazine.user.id)) {
                layoutFavorite.setVisibility(View.GONE);
                layoutEdit.setVisibility(View.VISIBLE);

                favoriteView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
            } else {
                layoutFavorite.setVisibility(View.VISIBLE);
                layoutEdit.setVisibility(View.GONE);

                favoriteView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
            }
        } else {
            // not login
            layoutFavorite.setVisibility(View.VISIBLE);
            layoutEdit.setVisibility(View.GONE);

            favoriteView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
        }

        // Share is only ever made visible here; for a private magazine it keeps the visibility the
        // layout gave it.
        if (!magazine.isPrivate) {
            layoutShare.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Re-checks ownership on login and logout, so the buttons follow the current account. onLogin
     * ignores its user argument; updateActionButtons reads AccountManager.getUser() instead. The
     * listener reads magazine, so it must not fire before magazine is set.
     */
    AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onLogin(User user) {
            updateActionButtons();
        }

        @Override
        public void onLogout() {
            updateActionButtons();
        }
    };

    /**
     * A signed-out user is sent to login with a favorite hint, and nothing else changes. Otherwise
     * FavoriteMagazineManager decides the direction from the magazine's id and indexId.
     */
    public void toggleFavorite() {
        if (AccountManager.getUser() == null) {
            IntentRouter.startLogin(getContext(), R.string.login_hint_favorite_magazine);
        } else {
            if (FavoriteMagazineManager.isFavorite(magazine.id, magazine.indexId)) {
                Toast.makeText(getContext(), "removed from favorite", Toast.LENGTH_SHORT).show();
                layoutFavorite.setSelected(false);
                // The count is decremented and then clamped: with favoriteNumber at 0, removing
                // gives -1, which is set back to 0 before it is displayed.
                favoriteNumber--;
                FavoriteMagazineManager.removeFavorite(magazine.id, magazine.indexId);
                if (favoriteNumber < 0) favoriteNumber = 0;
                favoriteCount.setText(favoriteNumber + "");
            } else {
                Toast.makeText(getContext(), "added to favorite", Toast.LENGTH_SHORT).show();
                // The pop animation starts before the selected state and the count change.
                animateFavorite();
                layoutFavorite.setSelected(true);
                FavoriteMagazineManager.addFavorite(magazine);
                favoriteNumber++;
                favoriteCount.setText(favoriteNumber + "");
            }
        }
    }

    /**
     * Grows the favorite button from 20% to full size on both axes over 300 ms, and
     * OvershootInterpolator lets it pass full size slightly before settling. The two animators
     * share a duration and an interpolator and start back to back, so they stay in step.
     */
    private void animateFavorite() {
        ObjectAnimator numberAnimatorX = ObjectAnimator.ofFloat(layoutFavorite, "scaleX",
                new float[] { 0.2f, 1f});
        numberAnimatorX.setDuration(300);
        numberAnimatorX.setInterpolator(new OvershootInterpolator());
        ObjectAnimator numberAnimatorY = ObjectAnimator.ofFloat(layoutFavorite, "scaleY",
                new float[] { 0.2f, 1f});
        numberAnimatorY.setDuration(300);
        numberAnimatorY.setInterpolator(new OvershootInterpolator());
        numberAnimatorX.start();
        numberAnimatorY.start();
    }
}
