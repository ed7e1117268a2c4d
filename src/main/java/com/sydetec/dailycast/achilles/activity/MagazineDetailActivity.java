/*
 * Shows one magazine as a vertical pager: a cover page at index 0, video pages in the middle, and
 * a closing page that is either an end page or an empty page. onCreate reads the Magazine from the
 * intent, paints a blurred-image or plain-color background, and builds the adapter holding only
 * the cover. It then requests the videos, and when they arrive populateViews appends the closing
 * page, builds ad placeholders and pushes everything into the adapter. The page-change listener
 * broadcasts each selected position locally and switches the page label and the list, favorite and
 * share buttons by page. Unsubscribe or update events for this same magazine close the screen.
 */
package com.sydetec.dailycast.achilles.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.adapter.MagazineVideoPagerAdapter;
import com.sydetec.dailycast.achilles.ad.AdManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.fragment.mag.CoverFragment;
import com.sydetec.dailycast.achilles.fragment.mag.EmptyFragment;
import com.sydetec.dailycast.achilles.fragment.mag.EndFragment;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.ListResponse;
import com.sydetec.dailycast.achilles.http.model.Magazine;
import com.sydetec.dailycast.achilles.http.model.Video;
import com.sydetec.dailycast.achilles.image.BitmapCallback;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.manager.favorite.MagazineSubscribeManager;
import com.sydetec.dailycast.achilles.util.BlurUtils;
import com.sydetec.dailycast.achilles.util.CoverColorUtils;
import com.sydetec.dailycast.achilles.view.ShareDialog2;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.achilles.view.v3.verticalviewpager.VerticalViewPager;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

public class MagazineDetailActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    VerticalViewPager viewpager;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(R.id.back_image)
    ImageView backImage;
    @Bind(R.id.btn_nav)
    ImageView btnNav;
    @Bind(R.id.favorite_button)
    ImageView favoriteButton;
    @Bind(R.id.share_button)
    ImageView shareButton;
    @Bind(R.id.page_view)
    TextView pageView;

    /**
     * Non-video pages handed to the adapter: the cover is added at setup, and the end or empty
     * page is added after the videos load.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CoverFragment coverFragment;

    /**
     * Same list instance passed to the adapter in setupAdapter and again to setData; loadVideos
     * appends to it in place.
     */
    private List<Video> videos = new ArrayList<>();

    private String imageUrl;
    private Magazine magazine;
    private MagazineVideoPagerAdapter pagerAdapter;

    /**
     * Ad placeholders from createAdModels; null until the videos load, and null when ads are
     * removed or no videos came back.
     */
    private List<BaseModel> models;

    /**
     * Created lazily on the first page selection and reused for later broadcasts.
     */
    private LocalBroadcastManager localBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mag);
        ButterKnife.bind(this);

        // Must run first because every later step reads magazine, so a missing extra ends the
        // activity before any of them runs.
        loadMagazineFromIntent();
        if (magazine == null) {
            finish();
            return;
        }
        loadBackground();
        // Must precede loadVideos, since populateViews uses the coverFragment and pagerAdapter
        // created here.
        setupAdapter();
        loadVideos();
        bindListeners();
    }

    private void bindListeners() {
        MagazineSubscribeManager.addListener(magazineListener);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position count-2 is the last video page; dragging it more than 100 pixels toward
                // the closing page hides the label, and it shows again if the drag falls back
                // below that.
                if (position == viewpager.getAdapter().getCount() - 2
                        && videos.size() > 0) {
                    if (positionOffsetPixels > 100) {
                        pageView.setVisibility(View.GONE);
                    } else {
                        pageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (localBroadcast == null) {
                    localBroadcast = LocalBroadcastManager.getInstance(MagazineDetailActivity.this);
                }
                // Every selection is sent as a local broadcast, with the action and the int extra
                // both named position, for any registered receivers.
                Intent intent = new Intent();
                intent.setAction("position");
                intent.putExtra("position", position);
                localBroadcast.sendBroadcast(intent);

                if (position > 0 && position < viewpager.getAdapter().getCount() - 1) {
                    // Video Listing Fragment
                    pageView.setVisibility(View.VISIBLE);
                    btnNav.setVisibility(View.VISIBLE);
                    favoriteButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);

                    // Video pages run from 1 to count-2, so the label is formatted with the page
                    // index and the number of middle pages; with a count of 7, page 3 is formatted
                    // with 3 and 5.
                    String template =
                            getResources().getString(R.string.mag_page, position,
                                    viewpager.getAdapter().getCount() - 2);
                    pageView.setText(template);
                } else if (position == viewpager.getAdapter().getCount() - 1) {
                    // End Fragment
                    btnNav.setVisibility(View.GONE);
                    pageView.setVisibility(View.GONE);

                    // Share is shown only for non-private magazines, and this branch never hides
                    // it itself.
                    if (!magazine.isPrivate) {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                    // The favorite button is hidden on the signed-in user's own magazine
                    if (AccountManager.isLoggedIn()
                            && magazine.user != null
                            && magazine.user.id.equals(AccountManager.getUser().id)) {
                        favoriteButton.setVisibility(View.GONE);
                    } else {
                        favoriteButton.setVisibility(View.VISIBLE);
                        favoriteButton.setSelected(magazine.favorited);
                    }
                } else {
                    // Reached only for position 0, the cover, which hides all four controls.
                    pageView.setVisibility(View.GONE);
                    btnNav.setVisibility(View.GONE);

                    favoriteButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupAdapter() {
        // On the call from onCreate fragments is still empty, so the cover becomes its first
        // entry; a non-empty list is kept as it is.
        boolean hasCover = false;
        if (fragments != null && fragments.size() > 0) {
            hasCover = true;
        }
        if (!hasCover) {
            coverFragment = CoverFragment.newInstance(magazine);
            fragments.add(coverFragment);
        }

        pagerAdapter = new MagazineVideoPagerAdapter(getSupportFragmentManager(), videos, fragments);
        viewpager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt while scrolling.
        viewpager.setOffscreenPageLimit(3);
    }

    private void loadMagazineFromIntent() {
        Bundle extras = getIntent().getExtras();
        // Extras must hold a Magazine under "magazine". Without it onCreate closes the screen.
        magazine = extras == null ? null : (Magazine) extras.getSerializable("magazine");
    }

    private void loadVideos() {
        // On success the server's magazine replaces the one from the intent before its items are
        // appended, so populateViews and later handlers read the refreshed copy; a null response
        // leaves only the cover page.
        DailyCastAPI.loadMagazineVideos(this, magazine.indexId, magazine.id, null, 50, new Response.Listener<ListResponse<Video>>() {
            @Override
            public void onResponse(ListResponse<Video> response) {
                if (response != null) {
                    magazine = response.magazine;
                    for (Video video : response.items) {
                        videos.add(video);
                    }
                    populateViews();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no connection the user may retry, which dismisses the dialog and reissues
                // this same request, or cancel, which closes the screen.
                if (error instanceof NoConnectionError) {
                    final DailyCastDialog dialog = new DailyCastDialog(MagazineDetailActivity.this);
                    dialog.setMessageText(getResources().getString(R.string.base_loading_error))
                            .setPositiveText("RETRY")
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    loadVideos();
                                }
                            })
                            .setNegativeText("CANCEL")
                            .setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
                } else {
                    new DailyCastDialog(MagazineDetailActivity.this)
                            .setMessageText("Magazine Slipped Away. Please back to find more content.")
                            .setPositiveText("OK")
                            .hideNegativeButton()
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports this magazine as updated; if the manager passes that
                                    // to registered listeners, this activity's own onUpdated
                                    // matches the ids and closes the screen.
                                    MagazineSubscribeManager.notifyMagazineUpdated(
                                            magazine.id,
                                            magazine.indexId);
                                }
                            })
                            .show();
                }
            }
        });
    }

    private List<BaseModel> createAdModels() {
        // Returns null, not an empty list, when ads are removed or there are no videos; with one
        // or two videos it returns an empty list.
        if (AppPrefs.hasRemovedAds() || videos == null || videos.size() == 0) {
            return null;
        }

        List<BaseModel> models = new ArrayList<>();
        int videoSize = videos.size();
        // The first ad always sits at position 2 and is added only when there are more than two
        // videos.
        if (videoSize > 2) {
            BaseModel ad = new BaseModel();
            ad.type = 1;
            ad.adPid = "magazine";
            ad.id = String.valueOf(2);
            ad.position = 2;
            models.add(ad);

            // One more ad after every 10 videos following the first one
            int remains = videoSize - 2;
            int adRows = remains > 0 ? remains / 10 : 0;
            if (adRows > 0) {
                for (int i = 1; i <= adRows; i++) {
                    // Each later ad sits 11 slots after the previous one, ten videos plus the ad
                    // itself; 25 videos give remains 23, adRows 2 and ads at positions 2, 13 and
                    // 24.
                    int position = 2 + 10 * i + i;
                    BaseModel adModel = new BaseModel();
                    adModel.adPid = "magazine";
                    adModel.id = String.valueOf(position);
                    adModel.position = position;
                    adModel.type = 1;
                    models.add(adModel);
                }
            }
        }

        return models;
    }

    private void populateViews() {
        // coverFragment was set by setupAdapter, which onCreate runs before loadVideos, so it is
        // non-null here.
        coverFragment.setMagazine(magazine);

        favoriteButton.setSelected(magazine.favorited);

        // The closing page goes into fragments after the cover; the response's videoCount, not the
        // size of videos, chooses between the empty and end page.
        if (magazine.videoCount == 0) {
            fragments.add(EmptyFragment.newInstance(magazine));
        } else {
            fragments.add(EndFragment.newInstance(magazine));
        }

        // Kept in the field so the list button can later pass the same ad positions to the video
        // list screen.
        models = createAdModels();
        CoverColorUtils.assignVideoCoverColors(videos, 0);
        pagerAdapter.setData(fragments, videos, models);
    }

    private void loadBackground() {
        // An image URL takes precedence over the cover color.
        if (magazine.cover != null && magazine.cover.image != null) {
            imageUrl = magazine.cover.image.url;
        } else {
            imageUrl = null;
        }

        // Without a URL the cover color is used, and a color that fails to parse falls back to the
        // default color resource; with neither a URL nor a color the background is left as the
        // layout sets it.
        if (TextUtils.isEmpty(imageUrl)) {
            if (magazine.cover != null && !TextUtils.isEmpty(magazine.cover.color)) {
                ColorDrawable colorDrawable = null;
                try {
                    colorDrawable = new ColorDrawable(Color.parseColor(magazine.cover.color));
                } catch (Exception ex) {
                    backImage.setImageDrawable(new ColorDrawable(Color.parseColor(getResources().getString(R.string.magazine_default_color))));
                }

                if (colorDrawable != null) {
                    backImage.setImageDrawable(colorDrawable);
                }
            }
        } else {
            // The downloaded image is shrunk, then blurred; backImage is checked because the bound
            // field may be cleared by the time the image arrives.
            ImageManager.displayWithCallback(this, imageUrl, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        bitmap = BlurUtils.stackBlur(MagazineDetailActivity.this, shrinkBitmap(bitmap), 2);
                        if (backImage != null) {
                            backImage.setImageBitmap(bitmap);
                        }
                    }
                }
            });
        }
    }

    /**
     * Both axes are scaled by 20/width, so the result is 20 pixels wide with the aspect ratio
     * kept: a 400x600 bitmap becomes 20x30.
     */
    private Bitmap shrinkBitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.postScale(20f / src.getWidth(), 20f / src.getWidth());
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Registered in bindListeners; a match needs both id and indexId to equal those of magazine,
     * which may already be the copy from the response.
     */
    private MagazineSubscribeManager.MagazineSubscribeListener magazineListener = new MagazineSubscribeManager.MagazineSubscribeListener() {
        @Override
        public void onSubscribed(final Magazine mag) {
        }

        @Override
        public void onUnsubscribed(final Magazine mag) {
            if (magazine.id.equals(mag.id) && magazine.indexId.equals(mag.indexId)) {
                finish();
            }
        }

        @Override
        public void onUpdated(final String magId, final String magIndexId) {
            if (magazine.id.equals(magId) && magazine.indexId.equals(magIndexId)) {
                finish();
            }
        }
    };

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    /**
     * Flips only the local flag and the button's selected state; the scale animation plays only
     * when the magazine becomes favorited.
     */
    public void toggleFavorite() {
        magazine.favorited = !magazine.favorited;
        favoriteButton.setSelected(magazine.favorited);

        if (magazine.favorited) {
            animateFavorite();
        }
    }

    @OnClick({R.id.share_button, R.id.btn_nav, R.id.favorite_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_button:
                // An empty magazine gets a hint instead of the share dialog; exceptions while
                // building or showing the dialog are printed and swallowed.
                if (magazine.videoCount == 0) {
                    Toast.makeText(view.getContext(), R.string.magazine_empty_share_hint, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ShareDialog2 dialog = new ShareDialog2(view.getContext());
                        dialog.setMagazine(magazine);
                        dialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.btn_nav:
                Statistics.trackSimpleEvent("magazine", "switch", "list");
                // models may be null here when ads are removed or before any videos have loaded.
                IntentRouter.startVideoList(MagazineDetailActivity.this, videos, models);
                break;
            case R.id.favorite_button:
                // The cover page toggles its own state first, then this activity flips
                // magazine.favorited and the button, so both stay in step.
                coverFragment.toggleFavorite();
                toggleFavorite();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the magazine ads held by the shared AdManager instance when the screen is
        // destroyed.
        AdManager.getInstance().releaseMagazineAds();
    }

    private void animateFavorite() {
        // Both axes grow from 0.2 to full size over 300 ms with an overshoot, and both animators
        // start together so the button scales evenly.
        ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(favoriteButton, "scaleX", 0.2f, 1.0f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        ObjectAnimator scaleAnimation2 = ObjectAnimator.ofFloat(favoriteButton, "scaleY", 0.2f, 1.0f);
        scaleAnimation2.setDuration(300);
        scaleAnimation2.setInterpolator(new OvershootInterpolator());

        scaleAnimation.start();
        scaleAnimation2.start();
    }
}
