/*
 * Renders one native ad inside a card-shaped FrameLayout, taken from the app's own DailyCastAd, a
 * Facebook NativeAd, a Google app-install or content ad, or a Google NativeExpressAdView. A static
 * inflate method builds the card from one of six layouts, ButterKnife fills the view fields in
 * onFinishInflate, and setAdForType sets the presentation mode. Each setter stores its ad and
 * posts a render step. For the three native sources that step picks banner, magazine, small or big
 * rendering from adType and from whether the ad has a cover image. clear() resets the card for
 * reuse, and taps on in-house ads go through openAdAction.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jiandaola.dailycast.R;
import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.DailyCastImageView;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.statistics.AppsFlyerTracker;

import java.util.List;

/**
 * Big and small variants of the same slots (title, description, icon, action button, remove-ads
 * button) sit side by side in the layout. Rendering shows one content group and hides the other,
 * and the Google paths move the chosen group inside a Google ad view.
 */
public class AdViewContainer extends FrameLayout {

    /**
     * Filled by the generated binder. adContentView, coverView and the three Google views are
     * required in every layout; the rest may be null.
     */
    @Bind(R.id.ad_content_view)
    ViewGroup adContentView;

    @Bind(R.id.ad_content_view_small)
    ViewGroup adContentViewSmall;

    @Bind(R.id.icon_view)
    DailyCastImageView iconView;

    @Bind(R.id.icon_view_small)
    DailyCastImageView iconViewSmall;

    @Bind(R.id.title_view)
    TextView titleView;

    @Bind(R.id.title_view_small)
    TextView titleViewSmall;

    @Bind(R.id.cover_view)
    DailyCastImageView coverView;

    @Bind(R.id.remove_ads_button)
    View removeAdsButton;

    @Bind(R.id.remove_ads_button_small)
    View removeAdsButtonSmall;

    @Bind(R.id.action_button)
    TextView actionButton;

    @Bind(R.id.action_button_small)
    TextView actionButtonSmall;

    @Bind(R.id.description_view)
    TextView descriptionView;

    @Bind(R.id.description_view_small)
    TextView descriptionViewSmall;

    @Bind(R.id.google_app_ad_view)
    NativeAppInstallAdView mGoogleAppAdView;

    @Bind(R.id.google_content_ad_view)
    NativeContentAdView mGoogleContentAdView;

    @Bind(R.id.google_express_ad_container)
    FrameLayout mGoogleExpressAdContainer;

    private String logTag = "AdViewContainer";
    /**
     * Layout mode set by setAdForType. The render paths compare it with "banner" and "magazine",
     * and openAdAction compares it with "feed" and "related". Any other value, including the
     * default empty string, falls through to the small-or-big choice based on the cover image.
     */
    private String adType = "";

    /**
     * Holds the most recent ad from each source. Render runnables read these fields when they run,
     * not when they are posted, so nulling them first turns a pending render into a no-op.
     */
    private DailyCastAd dailycastAd;
    private NativeAd facebookAd;
    private com.google.android.gms.ads.formats.NativeAd googleAd;
    private NativeExpressAdView googleExpressAd;

    /**
     * Unlike the attribute constructor, this one leaves focusability at its default; layout
     * inflation goes through the attribute constructor.
     */
    public AdViewContainer(Context context) {
        super(context);
    }

    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the card itself out of focus traversal in both key and touch mode.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * Inflates without attaching (attachToRoot false), so the parent only supplies layout params
     * and the caller adds the view. The cast requires the layout's root element to be an
     * AdViewContainer. The five sibling factories below follow the same pattern with other
     * layouts.
     */
    public static AdViewContainer inflateSmallCover(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AdViewContainer adView = (AdViewContainer) layoutInflater.inflate(R.layout.view_card_ad_small_cover, parent, false);
        return adView;
    }

    public static AdViewContainer inflateBanner(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AdViewContainer adView = (AdViewContainer) layoutInflater.inflate(R.layout.view_card_ad_banner, parent, false);
        return adView;
    }

    public static AdViewContainer inflateBigCover(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AdViewContainer adView = (AdViewContainer) layoutInflater.inflate(R.layout.view_card_ad_big_cover, parent, false);
        return adView;
    }

    public static AdViewContainer inflateBigCoverPadding(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AdViewContainer adView = (AdViewContainer) layoutInflater.inflate(R.layout.view_card_ad_big_cover_padding, parent, false);
        return adView;
    }

    public static AdViewContainer inflateSectionDetail(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AdViewContainer adView = (AdViewContainer) layoutInflater.inflate(R.layout.view_card_ad_section_detail, parent, false);
        return adView;
    }

    public static AdViewContainer inflateMagazine(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AdViewContainer adView = (AdViewContainer) layoutInflater.inflate(R.layout.view_card_ad_magazine, parent, false);
        return adView;
    }

    /**
     * Binding happens here because the children exist only once inflation has finished. Until then
     * every bound field is null, and the render methods rely on this having run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Log.i(logTag, "onFinishInflate");
        ButterKnife.bind(this);

        setupViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Log.d(logTag, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Log.d(logTag, "onDetachedFromWindow");
    }

    private void setupViews() {

    }

    /**
     * Prepares the card for reuse: drops all four ad references, removes any express ad view,
     * blanks the texts and puts the placeholder image back on the icon and cover views.
     * Visibility, click listeners, adType and any Facebook or Google view registration are left as
     * they are. Example: setDailycastAd(ad) followed by clear() before the posted step runs leaves
     * that step with a null field, so nothing is drawn.
     */
    public void clear() {
        facebookAd = null;
        googleAd = null;
        googleExpressAd = null;
        dailycastAd = null;

        if (mGoogleExpressAdContainer != null) {
            mGoogleExpressAdContainer.removeAllViews();
        }
        if (titleView != null) {
            titleView.setText("");
        }
        if (titleViewSmall != null) {
            titleViewSmall.setText("");
        }
        if (actionButton != null) {
            actionButton.setText("");
        }
        if (actionButtonSmall != null) {
            actionButtonSmall.setText("");
        }

        if (descriptionViewSmall != null) {
            descriptionViewSmall.setText("");
        }

        if (descriptionView != null) {
            descriptionView.setText("");
        }

        if (iconView != null) {
            iconView.setImageResource(R.mipmap.ic_common_default_picture);
        }

        if (iconViewSmall != null) {
            iconViewSmall.setImageResource(R.mipmap.ic_common_default_picture);
        }

        if (coverView != null) {
            coverView.setImageResource(R.mipmap.ic_common_default_picture);
        }
    }

    /**
     * Posting defers rendering until the view's message queue runs it, which also puts the work on
     * the UI thread. Two calls before it runs produce two renders of the last ad.
     */
    public void setDailycastAd(final DailyCastAd dailycastAd) {
        this.dailycastAd = dailycastAd;
        post(new Runnable() {
            @Override
            public void run() {
                renderDailycastAd();
            }
        });
    }

    /**
     * Order matters: adType is checked before the image test, so a banner or magazine card ignores
     * whether a cover exists. Example: adType "feed" with a null cover gives the small layout;
     * with a cover URL it gives the big one.
     */
    private void renderDailycastAd() {
        if (dailycastAd != null) {
            if (TextUtils.equals(adType, "banner")) {
                showBannerDailycastAd(dailycastAd);
            } else if (TextUtils.equals(adType, "magazine")) {
                showCoverDailycastAd(dailycastAd);
            } else if (isEmptyDailycastAd(dailycastAd)) {
                showSmallDailycastAd(dailycastAd);
            } else {
                showBigDailycastAd(dailycastAd);
            }
        }
    }

    /**
     * This is an identity check only: the same view passed again is logged and ignored, so it is
     * not removed and re-added. After clear() the field is null, and the same view is accepted
     * again.
     */
    public void setGoogleExpressAd(final NativeExpressAdView googleExpressAd) {
        if (this.googleExpressAd == googleExpressAd) {
            LogUtils.logWarn(logTag, "setGoogleExpressAd same google express ad");
            return;
        }

        this.googleExpressAd = googleExpressAd;
        post(new Runnable() {
            @Override
            public void run() {
                renderGoogleExpressAd();
            }
        });
    }

    public void setGoogleAd(com.google.android.gms.ads.formats.NativeAd googleAd) {
        this.googleAd = googleAd;
        post(new Runnable() {
            @Override
            public void run() {
                renderGoogleAd();
            }
        });
    }

    public void setFacebookAd(NativeAd nativeAd) {
        this.facebookAd = nativeAd;
        post(new Runnable() {
            @Override
            public void run() {
                renderFacebookAd();
            }
        });
    }

    public void setAdForType(String type) {
        this.adType = type;
    }

    /**
     * A View can have only one parent, so the express view is detached from wherever it was shown
     * before it is added here. The native content group is hidden, and the express view fills the
     * container's width with wrapped height.
     */
    private void renderGoogleExpressAd() {
        if (googleExpressAd != null) {
            if (googleExpressAd.getParent() != null) {
                ((ViewGroup) googleExpressAd.getParent()).removeView(googleExpressAd);
            }

            if (mGoogleExpressAdContainer != null) {
                mGoogleExpressAdContainer.setVisibility(VISIBLE);
                adContentView.setVisibility(GONE);

                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                mGoogleExpressAdContainer.addView(googleExpressAd, layoutParams);
            }
        }
    }

    private void renderGoogleAd() {
        if (googleAd != null) {
            if (TextUtils.equals(adType, "banner")) {
                showBannerGoogleAd(googleAd);
            } else if (TextUtils.equals(adType, "magazine")) {
                showMagazineGoogleAd(googleAd);
            } else if (isEmptyGoogleAd(googleAd)) {
                showSmallGoogleAd(googleAd);
            } else {
                showBigGoogleAd(googleAd);
            }
        }
    }

    /**
     * Because && binds tighter than ||, the ad is empty when the image list is null, when the list
     * is empty, or when the first image has neither a drawable nor a non-empty URI string.
     * Example: one image with a null drawable but a URI is not empty, so the big layout is used.
     * Ad classes other than app-install and content count as not empty.
     */
    private boolean isEmptyGoogleAd(com.google.android.gms.ads.formats.NativeAd googleAd) {
        boolean empty = false;
        if (googleAd instanceof NativeAppInstallAd) {
            NativeAppInstallAd appInstallAd = (NativeAppInstallAd) googleAd;
            empty = appInstallAd.getImages() == null || appInstallAd.getImages().size() == 0
                    || appInstallAd.getImages().get(0).getDrawable() == null
                    && TextUtils.isEmpty(appInstallAd.getImages().get(0).getUri().toString());
        } else if (googleAd instanceof NativeContentAd) {
            NativeContentAd contentAd = (NativeContentAd) googleAd;
            empty = contentAd.getImages() == null || contentAd.getImages().size() == 0
                    || contentAd.getImages().get(0).getDrawable() == null
                    && TextUtils.isEmpty(contentAd.getImages().get(0).getUri().toString());
        }
        return empty;
    }

    /**
     * Empty when getAdCoverImage().getUrl() is empty; the same value is shown as the cover in the big, magazine and
     * banner layouts.
     */
    private boolean isEmptyFacebookAd(NativeAd nativeAd) {
        return TextUtils.isEmpty(nativeAd.getAdCoverImage().getUrl());
    }

    /**
     * Empty means there is no cover object or its URL is null or empty; only then is the small
     * layout chosen.
     */
    private boolean isEmptyDailycastAd(DailyCastAd nativeAd) {
        return nativeAd.cover == null || TextUtils.isEmpty(nativeAd.cover.url);
    }

    /**
     * Uses the same decision order as renderDailycastAd, with the cover image URL as the emptiness
     * test.
     */
    private void renderFacebookAd() {
        if (facebookAd != null) {
            if (TextUtils.equals(adType, "banner")) {
                showBannerFacebookAd(facebookAd);
            } else if (TextUtils.equals(adType, "magazine")) {
                showMagazineFacebookAd(facebookAd);
            } else if (isEmptyFacebookAd(facebookAd)) {
                showSmallFacebookAd(facebookAd);
            } else {
                showBigFacebookAd(facebookAd);
            }
        }
    }

    /**
     * Unregisters first so the ad is no longer bound to a previously registered view, then
     * registers the whole big group so the Facebook SDK handles clicks on it; no click listener is
     * set here. The action button is made visible and then hidden again when the call-to-action
     * text is empty.
     */
    private void showBigFacebookAd(NativeAd facebookAd) {
        LogUtils.logInfo(logTag, "showBigAdView:adTitle:" + facebookAd.getAdTitle());

        facebookAd.unregisterView();
        if (adContentViewSmall != null) {
            adContentViewSmall.setVisibility(View.GONE);
        }
        // Dereferenced without a check because the binder requires this view in every layout.
        adContentView.setVisibility(View.VISIBLE);
        if (actionButton != null) {
            actionButton.setVisibility(VISIBLE);
        }

        facebookAd.registerViewForInteraction(adContentView);

        ImageManager.displayWithDefault(coverView, facebookAd.getAdCoverImage().getUrl());

        if (titleView != null) {
            titleView.setText(facebookAd.getAdTitle());
        }

        if (descriptionView != null) {
            descriptionView.setText(facebookAd.getAdBody());
        }

        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            ImageManager.display(iconView, facebookAd.getAdIcon().getUrl());
        }

        if (actionButton != null) {
            if (TextUtils.isEmpty(facebookAd.getAdCallToAction())) {
                actionButton.setVisibility(GONE);
            } else {
                actionButton.setVisibility(VISIBLE);
                actionButton.setText(facebookAd.getAdCallToAction());
            }
        }

        if (removeAdsButton != null) {
            removeAdsButton.setOnClickListener(removeAdsClickListener);
        }
    }

    /**
     * Reached only when the cover URL is non-empty, so cover is non-null here; icon must be
     * non-null whenever the layout has an icon view. The action button and the whole card both
     * open the same ad action.
     */
    private void showBigDailycastAd(final DailyCastAd dailycastAd) {
        if (adContentViewSmall != null) {
            adContentViewSmall.setVisibility(View.GONE);
        }
        adContentView.setVisibility(View.VISIBLE);
        if (actionButton != null) {
            actionButton.setVisibility(VISIBLE);
        }

        ImageManager.displayWithDefault(coverView, dailycastAd.cover.url);

        if (titleView != null) {
            titleView.setText(dailycastAd.title);
        }

        if (descriptionView != null) {
            descriptionView.setText(dailycastAd.description);
        }

        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            ImageManager.display(iconView, dailycastAd.icon.url);
        }

        if (actionButton != null) {
            if (TextUtils.isEmpty(dailycastAd.actionText)) {
                actionButton.setVisibility(GONE);
            } else {
                actionButton.setVisibility(VISIBLE);
                actionButton.setText(dailycastAd.actionText);
            }
        }

        if (removeAdsButton != null) {
            removeAdsButton.setOnClickListener(removeAdsClickListener);
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdAction(dailycastAd);
                }
            });
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdAction(dailycastAd);
            }
        });
    }

    /**
     * Shows the big group and delegates to the app-install or content renderer with forSmall
     * false; any other native ad class gets only the visibility change.
     */
    private void showBigGoogleAd(com.google.android.gms.ads.formats.NativeAd googleAd) {
        if (adContentViewSmall != null) {
            adContentViewSmall.setVisibility(View.GONE);
        }
        if (adContentView != null) {
            adContentView.setVisibility(View.VISIBLE);
        }

        if (googleAd instanceof NativeAppInstallAd) {
            showGoogleAppInstallAd(googleAd, false);
        } else if (googleAd instanceof NativeContentAd) {
            showGoogleContentAd(googleAd, false);
        }
    }

    /**
     * Unlike the big path, the small action button keeps its visibility and receives the action
     * text even when that text is empty. Clicks on it and on the whole card open the ad action.
     */
    private void showSmallDailycastAd(final DailyCastAd dailycastAd) {
        adContentView.setVisibility(View.GONE);
        if (actionButton != null) {
            actionButton.setVisibility(GONE);
        }

        if (adContentViewSmall != null) {
            adContentViewSmall.setVisibility(View.VISIBLE);
        }

        if (titleViewSmall != null) {
            titleViewSmall.setText(dailycastAd.title);
        }

        if (descriptionViewSmall != null) {
            descriptionViewSmall.setText(dailycastAd.description);
        }

        if (iconViewSmall != null) {
            iconViewSmall.setVisibility(View.VISIBLE);
            ImageManager.display(iconViewSmall, dailycastAd.icon.url);
        }

        if (actionButtonSmall != null) {
            actionButtonSmall.setText(dailycastAd.actionText);
        }

        if (removeAdsButtonSmall != null) {
            removeAdsButtonSmall.setOnClickListener(removeAdsClickListener);
        }

        if (actionButtonSmall != null) {
            actionButtonSmall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdAction(dailycastAd);
                }
            });
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdAction(dailycastAd);
            }
        });
    }

    /**
     * Registers the small group for Facebook interaction, mirroring the big path but without a
     * cover image or an empty-text check on the call to action.
     */
    private void showSmallFacebookAd(NativeAd facebookAd) {
        facebookAd.unregisterView();
        adContentView.setVisibility(View.GONE);
        if (actionButton != null) {
            actionButton.setVisibility(GONE);
        }

        if (adContentViewSmall != null) {
            adContentViewSmall.setVisibility(View.VISIBLE);
        }

        facebookAd.registerViewForInteraction(adContentViewSmall);

        if (titleViewSmall != null) {
            titleViewSmall.setText(facebookAd.getAdTitle());
        }

        if (descriptionViewSmall != null) {
            descriptionViewSmall.setText(facebookAd.getAdBody());
        }

        if (iconViewSmall != null) {
            iconViewSmall.setVisibility(View.VISIBLE);
            ImageManager.display(iconViewSmall, facebookAd.getAdIcon().getUrl());
        }

        if (actionButtonSmall != null) {
            actionButtonSmall.setText(facebookAd.getAdCallToAction());
        }

        if (removeAdsButtonSmall != null) {
            removeAdsButtonSmall.setOnClickListener(removeAdsClickListener);
        }
    }

    /**
     * Small counterpart of showBigGoogleAd: it hides the big group and action button, and the
     * renderer fills the small title, description, icon and action button.
     */
    private void showSmallGoogleAd(com.google.android.gms.ads.formats.NativeAd googleAd) {
        adContentView.setVisibility(View.GONE);
        if (actionButton != null) {
            actionButton.setVisibility(GONE);
        }

        if (adContentViewSmall != null) {
            adContentViewSmall.setVisibility(View.VISIBLE);
        }

        if (googleAd instanceof NativeAppInstallAd) {
            showGoogleAppInstallAd(googleAd, true);
        } else if (googleAd instanceof NativeContentAd) {
            showGoogleContentAd(googleAd, true);
        }
    }

    /**
     * Magazine mode for in-house ads passes the whole cover object to the image manager and leaves
     * the small group's visibility unchanged.
     */
    private void showCoverDailycastAd(final DailyCastAd dailycastAd) {
        adContentView.setVisibility(View.VISIBLE);

        ImageManager.displayImage(coverView, dailycastAd.cover);

        if (titleView != null) {
            titleView.setText(dailycastAd.title);
        }

        if (descriptionView != null) {
            descriptionView.setText(dailycastAd.description);
        }

        if (actionButton != null) {
            actionButton.setText((dailycastAd.actionText));
        }

        if (removeAdsButton != null) {
            removeAdsButton.setOnClickListener(removeAdsClickListener);
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdAction(dailycastAd);
                }
            });
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdAction(dailycastAd);
            }
        });
    }

    /**
     * The magazine variant puts the social-context line in the title view instead of the ad title.
     */
    private void showMagazineFacebookAd(NativeAd facebookAd) {
        facebookAd.unregisterView();
        adContentView.setVisibility(View.VISIBLE);

        facebookAd.registerViewForInteraction(adContentView);

        ImageManager.display(coverView, facebookAd.getAdCoverImage().getUrl());

        if (titleView != null) {
            titleView.setText(facebookAd.getAdSocialContext());
        }

        if (descriptionView != null) {
            descriptionView.setText(facebookAd.getAdBody());
        }

        if (actionButton != null) {
            actionButton.setText(facebookAd.getAdCallToAction());
        }

        if (removeAdsButton != null) {
            removeAdsButton.setOnClickListener(removeAdsClickListener);
        }
    }

    /**
     * Fills the big group through the Google renderer. The remove-ads listener is set here because
     * the Google renderers do not set it.
     */
    private void showMagazineGoogleAd(com.google.android.gms.ads.formats.NativeAd googleAd) {
        adContentView.setVisibility(View.VISIBLE);

        if (googleAd instanceof NativeAppInstallAd) {
            showGoogleAppInstallAd(googleAd, false);
        } else if (googleAd instanceof NativeContentAd) {
            showGoogleContentAd(googleAd, false);
        }

        if (removeAdsButton != null) {
            removeAdsButton.setOnClickListener(removeAdsClickListener);
        }
    }

    /**
     * The banner shows only the cover image, and a tap anywhere on the card opens the ad action.
     */
    private void showBannerDailycastAd(final DailyCastAd dailycastAd) {
        adContentView.setVisibility(View.VISIBLE);
        ImageManager.displayImage(coverView, dailycastAd.cover);

        if (removeAdsButton != null) {
            removeAdsButton.setOnClickListener(removeAdsClickListener);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdAction(dailycastAd);
            }
        });
    }

    /**
     * The banner keeps only the cover; clicks go through the Facebook registration of the big
     * group.
     */
    private void showBannerFacebookAd(NativeAd facebookAd) {
        LogUtils.logInfo(logTag, "showBannerAdViewForFacebook:" + facebookAd.getAdTitle());
        facebookAd.unregisterView();
        adContentView.setVisibility(View.VISIBLE);

        facebookAd.registerViewForInteraction(adContentView);

        ImageManager.display(coverView, facebookAd.getAdCoverImage().getUrl());

        if (removeAdsButton != null) {
            removeAdsButton.setOnClickListener(removeAdsClickListener);
        }
    }

    /**
     * Same steps as showMagazineGoogleAd; both render with forSmall false.
     */
    private void showBannerGoogleAd(com.google.android.gms.ads.formats.NativeAd googleAd) {
        adContentView.setVisibility(View.VISIBLE);
        if (googleAd instanceof NativeAppInstallAd) {
            showGoogleAppInstallAd(googleAd, false);
        } else if (googleAd instanceof NativeContentAd) {
            showGoogleContentAd(googleAd, false);
        }

        if (removeAdsButton != null) {
            removeAdsButton.setOnClickListener(removeAdsClickListener);
        }
    }

    /**
     * Shows the content ad view, hides the app-install one, then moves the chosen group inside it
     * so the Google view wraps the assets it reports. Headline, body and logo map to the group's
     * title, description and icon views, and the whole group is the call-to-action view, so a tap
     * anywhere on it counts as an ad click. The first image goes to the cover view in the big case
     * but to the small icon in the small case, where the logo can then replace it.
     */
    private void showGoogleContentAd(com.google.android.gms.ads.formats.NativeAd contentAd, boolean forSmall) {
        LogUtils.logWarn(logTag, "showGoogleContentAd forSmall=" + forSmall);

        if (contentAd == null || mGoogleContentAdView == null) {
            return;
        }

        if (mGoogleAppAdView != null) {
            mGoogleAppAdView.setVisibility(View.GONE);
        }

        mGoogleContentAdView.setVisibility(View.VISIBLE);

        // Precondition: in the small case adContentViewSmall must exist, because attachView
        // dereferences it.
        View parentView = forSmall ? adContentViewSmall : adContentView;

        attachView(parentView, mGoogleContentAdView);

        /**
         * Set the asset views.
         */
        NativeContentAdView adView = mGoogleContentAdView;
        adView.setHeadlineView(forSmall ? titleViewSmall : titleView);
        adView.setBodyView(forSmall ? descriptionViewSmall : descriptionView);
        adView.setCallToActionView(forSmall ? adContentViewSmall : adContentView);
        adView.setLogoView(forSmall ? iconViewSmall : iconView);

        NativeContentAd nativeContentAd = (NativeContentAd) contentAd;

        View headlineView = adView.getHeadlineView();
        if (headlineView != null) {
            ((TextView) headlineView).setText(nativeContentAd.getHeadline());
        }
        View bodyView = adView.getBodyView();
        if (bodyView != null) {
            ((TextView) bodyView).setText(nativeContentAd.getBody());
        }
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();
        if (images != null && images.size() > 0 && images.get(0) != null) {
            // Example: with forSmall true, image drawable A and logo drawable B, iconViewSmall
            // ends up showing B, because the logo step runs after this one.
            ImageView imageView0 = forSmall ? iconViewSmall : coverView;
            if (imageView0 != null) {
                // Uses a drawable the SDK has already loaded when there is one; otherwise the
                // image is loaded from its URI.
                if (images.get(0).getDrawable() == null) {
                    ImageManager.display(imageView0, images.get(0).getUri().toString());
                } else {
                    imageView0.setImageDrawable(images.get(0).getDrawable());
                }
            }
        }
        View logoView = adView.getLogoView();
        if (logoView != null && nativeContentAd.getLogo() != null) {
            ImageView imageView = (ImageView) logoView;
            if (nativeContentAd.getLogo().getDrawable() == null) {
                ImageManager.display(imageView, nativeContentAd.getLogo().getUri().toString());
            } else {
                imageView.setImageDrawable(nativeContentAd.getLogo().getDrawable());
            }
        }

        if (forSmall) {
            if (actionButtonSmall != null) {
                actionButtonSmall.setText(nativeContentAd.getCallToAction());
            }
        } else {
            if (actionButton != null) {
                actionButton.setText(nativeContentAd.getCallToAction());
            }
        }

        // Called last, after every asset view is registered and filled, to tie the ad to this
        // view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Mirror of showGoogleContentAd for app-install ads, with the icon asset in place of the logo.
     * In the small case the icon overwrites the first image in iconViewSmall in the same way.
     */
    private void showGoogleAppInstallAd(com.google.android.gms.ads.formats.NativeAd appInstallAd, boolean forSmall) {
        if (appInstallAd == null || mGoogleAppAdView == null) {
            return;
        }

        if (mGoogleContentAdView != null) {
            mGoogleContentAdView.setVisibility(View.GONE);
        }

        mGoogleAppAdView.setVisibility(View.VISIBLE);

        View parentView = forSmall ? adContentViewSmall : adContentView;
        attachView(parentView, mGoogleAppAdView);

        /**
         * Set the asset views.
         */
        NativeAppInstallAdView adView = mGoogleAppAdView;
        adView.setHeadlineView(forSmall ? titleViewSmall : titleView);
        adView.setBodyView(forSmall ? descriptionViewSmall : descriptionView);
        adView.setCallToActionView(forSmall ? adContentViewSmall : adContentView);
        adView.setIconView(forSmall ? iconViewSmall : iconView);

        NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) appInstallAd;
        View headlineView = adView.getHeadlineView();
        if (headlineView != null) {
            ((TextView) headlineView).setText(nativeAppInstallAd.getHeadline());
        }
        View bodyView = adView.getBodyView();
        if (bodyView != null) {
            ((TextView) bodyView).setText(nativeAppInstallAd.getBody());
        }

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images != null && images.size() > 0 && images.get(0) != null) {
            ImageView coverView0 = forSmall ? iconViewSmall : coverView;
            if (coverView0 != null) {
                if (images.get(0).getDrawable() == null) {
                    ImageManager.display(coverView0, images.get(0).getUri().toString());
                } else {
                    coverView0.setImageDrawable(images.get(0).getDrawable());
                }
            }
        }
        View iconView = adView.getIconView();
        // Skipped when the ad supplies no icon, which leaves whatever the view already shows, such
        // as the first image in the small case.
        if (iconView != null && nativeAppInstallAd.getIcon() != null) {
            ImageView imageView = (ImageView) iconView;
            if (nativeAppInstallAd.getIcon().getDrawable() == null) {
                ImageManager.display(imageView, nativeAppInstallAd.getIcon().getUri().toString());
            } else {
                imageView.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            }
        }


        if (forSmall) {
            if (actionButtonSmall != null) {
                actionButtonSmall.setText(nativeAppInstallAd.getCallToAction());
            }
        } else {
            if (actionButton != null) {
                actionButton.setText(nativeAppInstallAd.getCallToAction());
            }
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Removes the group from its current parent first, since a View can have only one parent, then
     * inserts it at index 0 so it sits beneath the Google ad view's other children. Repeated calls
     * just move the group again; parentView must be non-null.
     */
    private void attachView(View parentView, ViewGroup contentAdView) {
        if (parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        contentAdView.addView(parentView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shared by every remove-ads button. Both IDs start the same purchase flow, and any other view
     * ID is ignored.
     */
    private View.OnClickListener removeAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.remove_ads_button:
                    IntentRouter.startPurchase(v.getContext(), "action_purchase");
                    break;
                case R.id.remove_ads_button_small:
                    IntentRouter.startPurchase(v.getContext(), "action_purchase");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Detaches the Facebook ad from its registered view but keeps the reference, so a later render
     * can register it again.
     */
    public void destroyFacebookAd() {
        if (facebookAd != null) {
            facebookAd.unregisterView();
        }
    }

    public void release() {

    }

    private void openAdAction(final DailyCastAd dailycastAd) {
        String actionUrl = dailycastAd.actionUrl;
        // open app ads in the Play Store app when it is installed
        if (dailycastAd.type == DailyCastAd.AdType.APP && SystemUtils.isAppInstalled(getContext(), "com.android.vending")) {
            actionUrl = actionUrl.replace("https://", "http://")
                    .replace("http://play.google.com/store/apps/details", "market://details");
        }

        Uri uri = Uri.parse(actionUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A missing handler is only logged. The finally block still records a click for "feed" and
        // "related" cards, so the tap is counted whether or not anything opened.
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (TextUtils.equals(adType, "feed")) {
                AppsFlyerTracker.trackRevenue(DailyCastApplication.getAppContext(), "ad_click_feed");
            } else if (TextUtils.equals(adType, "related")) {
                AppsFlyerTracker.trackRevenue(DailyCastApplication.getAppContext(), "ad_click_related");
            }
        }
    }
}
