/*
 * Caches native ads from Facebook and Google for each screen placement key and binds them into
 * AdViewContainer views. init builds one FacebookAdLoader per placement key, giving each a
 * GoogleExpressAdLoader or null, and creates the per-placement caches. init must run before bindAd
 * or any pop method, because those read the caches without a null check. bindAd first tries cached
 * ads in the order Facebook native, Google native, Google express. If none fits, it asks the
 * placement's loader, whose listener shows the result and stores it in the cache for that
 * placement and type. Entries older than 30 minutes are destroyed when looked up, and the release
 * methods destroy the ad objects in bulk.
 */
package com.sydetec.dailycast.achilles.ad;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.http.model.DailyCastAd;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.achilles.lifecycle.LazySingleton;
import com.sydetec.dailycast.achilles.lifecycle.ReleaseManager;
import com.sydetec.dailycast.achilles.lifecycle.Releasable;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.AppsFlyerTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

/**
 * Implements Releasable so that ReleaseManager can call release(). All cache state lives in static
 * fields, so it is shared by class rather than by instance, although getInstance only ever hands
 * out one instance.
 */
public class AdManager implements Releasable {

    private static String TAG = "AdManager";

    /**
     * Maps each placement key to the Facebook placement id string given to its FacebookAdLoader.
     * Both id maps use the same ten keys, so init builds a loader for "search" and "user_level"
     * too, even though the pop methods cache nothing for those keys.
     */
    private static final Map<String, String> facebookPlacementIds = new HashMap<>();
    /**
     * Google ad unit per placement key, read by init. init skips the express loader for "quit" and
     * for any key whose value here is empty or missing.
     */
    private static final Map<String, String> googleAdUnitIds = new HashMap<>();
    static {
        facebookPlacementIds.put("feed", "FACEBOOK_PLACEMENT_ID_FEED");
        facebookPlacementIds.put("related", "FACEBOOK_PLACEMENT_ID_RELATED");
        facebookPlacementIds.put("banner", "FACEBOOK_PLACEMENT_ID_BANNER");
        facebookPlacementIds.put("explore", "FACEBOOK_PLACEMENT_ID_EXPLORE");
        facebookPlacementIds.put("search", "FACEBOOK_PLACEMENT_ID_SEARCH");
        facebookPlacementIds.put("user_level", "FACEBOOK_PLACEMENT_ID_USER_LEVEL");
        facebookPlacementIds.put("magazine", "FACEBOOK_PLACEMENT_ID_MAGAZINE");
        facebookPlacementIds.put("section_detail", "FACEBOOK_PLACEMENT_ID_SECTION_DETAIL");
        facebookPlacementIds.put("quit", "FACEBOOK_PLACEMENT_ID_QUIT");

        facebookPlacementIds.put("tags_detail", "FACEBOOK_PLACEMENT_ID_TAGS_DETAIL");

        googleAdUnitIds.put("feed", "ADMOB_AD_UNIT_ID_FEED");
        googleAdUnitIds.put("related", "ADMOB_AD_UNIT_ID_RELATED");
        googleAdUnitIds.put("banner", "ADMOB_AD_UNIT_ID_BANNER");
        googleAdUnitIds.put("explore", "ADMOB_AD_UNIT_ID_EXPLORE");
        googleAdUnitIds.put("search", "ADMOB_AD_UNIT_ID_SEARCH");
        googleAdUnitIds.put("user_level", "ADMOB_AD_UNIT_ID_USER_LEVEL");
        googleAdUnitIds.put("magazine", "ADMOB_AD_UNIT_ID_MAGAZINE");
        googleAdUnitIds.put("section_detail", "ADMOB_AD_UNIT_ID_SECTION_DETAIL");
        googleAdUnitIds.put("quit", "ADMOB_AD_UNIT_ID_QUIT");

        googleAdUnitIds.put("tags_detail", "ADMOB_AD_UNIT_ID_TAGS_DETAIL");
    }

    /**
     * Filled by init, keyed by placement key, and read by bindAd. A model whose adPid has no entry
     * here gets no fresh load at all.
     */
    private final static Map<String, FacebookAdLoader> adProviders = new HashMap<>();

    /**
     * Facebook native caches (type 1). The maps, for feed, magazine and tags_detail, are keyed by
     * model.position and hold one ad per list slot. The lists hold at most one ad, which is reused
     * for every position. All of them stay null until init runs.
     */
    private static Map<Integer, AdHolder> feedFbAds = null;
    private static List<AdHolder> bannerFbAds = null;
    private static List<AdHolder> exploreFbAds = null;
    private static List<AdHolder> relatedFbAds = null;

    private static List<AdHolder> sectionDetailFbAds = null;

    private static Map<Integer, AdHolder> magazineFbAds = null;

    private static Map<Integer, AdHolder> tagsDetailFbAds = null;

    /**
     * The quit placement is cached only for Facebook. It has no Google or express counterpart, and
     * popFacebookAd is its only reader.
     */
    private static List<AdHolder> quitFbAds = null;

    /**
     * Google native caches (type 2), laid out like the Facebook ones, with no quit slot.
     */
    private static Map<Integer, AdHolder> feedGoogleAds = null;
    private static List<AdHolder> bannerGoogleAds = null;
    private static List<AdHolder> exploreGoogleAds = null;
    private static List<AdHolder> relatedGoogleAds = null;

    private static List<AdHolder> sectionDetailGoogleAds = null;

    private static Map<Integer, AdHolder> magazineGoogleAds = null;

    private static Map<Integer, AdHolder> tagsDetailGoogleAds = null;

    /**
     * Google express caches (type 3), laid out the same way, with no quit slot.
     */
    private static Map<Integer, AdHolder> feedExpressAds = null;
    private static List<AdHolder> bannerExpressAds = null;
    private static List<AdHolder> exploreExpressAds = null;
    private static List<AdHolder> relatedExpressAds = null;

    private static List<AdHolder> sectionDetailExpressAds = null;

    private static Map<Integer, AdHolder> magazineExpressAds = null;

    private static Map<Integer, AdHolder> tagsDetailExpressAds = null;

    /**
     * Creates the single AdManager on the first getInstance call, which also registers it with
     * ReleaseManager.
     */
    private final static LazySingleton<AdManager> instanceHolder =
            new LazySingleton<AdManager>() {
                @Override
                protected AdManager create() {
                    return new AdManager();
                }
            };

    /**
     * Registration happens here, so it happens once, when the singleton is first built.
     */
    private AdManager() {
        ReleaseManager.getInstance().addListener(this);
    }

    public static AdManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * Converts the screen width from pixels to dp and derives the ad size for a placement. Every
     * key that init passes in has a branch, because "quit" is filtered out before this call, so
     * init never receives null from it.
     */
    public AdSize getAdSize(String adPid) {
        Resources systemResources = DailyCastApplication.getAppContext().getResources();

        DisplayMetrics dm = systemResources.getDisplayMetrics();
        float screenRatio = dm.density;
        // Example: 1080 px at density 3.0 gives 360 dp. The cast truncates, so 1080 px at density
        // 2.625 gives 411 dp.
        int screenWidth = (int) (dm.widthPixels / screenRatio);

        if (TextUtils.equals(adPid, "feed")) {
            // Full width, with a height of width/1.125. At 360 dp the height is 320.
            return new AdSize(AdSize.FULL_WIDTH, (int)(screenWidth / 1.125f));
        }
        if (TextUtils.equals(adPid, "related")) {
            return new AdSize(AdSize.FULL_WIDTH, 115);
        }
        if (TextUtils.equals(adPid, "banner")) {
            // At 360 dp the height is 360/2.19 ≈ 164.38, which truncates to 164.
            return new AdSize(AdSize.FULL_WIDTH, (int)(screenWidth / 2.19f));
        }
        if (TextUtils.equals(adPid, "explore")) {
            return new AdSize(AdSize.FULL_WIDTH, (int)(screenWidth / 1.125f));
        }
        if (TextUtils.equals(adPid, "search")) {
            return new AdSize(AdSize.FULL_WIDTH, (int)(screenWidth / 1.125f));
        }
        if (TextUtils.equals(adPid, "user_level")) {
            return new AdSize(AdSize.FULL_WIDTH, (int)(screenWidth / 1.125f));
        }
        if (TextUtils.equals(adPid, "magazine")) {
            // The only branch with an explicit width: 37 dp less than the screen width, so 360 dp
            // gives 323 wide by 400 high.
            return new AdSize(screenWidth - 32 - 5, 400);
        }
        if (TextUtils.equals(adPid, "section_detail")) {
            return new AdSize(AdSize.FULL_WIDTH, (int)(screenWidth / 1.125f));
        }
        if (TextUtils.equals(adPid, "tags_detail")) {
            return new AdSize(AdSize.FULL_WIDTH, 115);
        }
        // Reached for "quit" and for any unknown or null key.
        return null;
    }

    /**
     * Builds the loaders first and then replaces every cache with a new empty collection. Ads held
     * in the replaced collections are not passed to releaseAd by this method, so call release()
     * first if they should be destroyed.
     */
    public void init(Context context) {
        Iterator<Map.Entry<String, String>> iterator = facebookPlacementIds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();

            String adPid = entry.getKey();
            String pid = entry.getValue();

            String adUnitId = googleAdUnitIds.get(adPid);
            GoogleExpressAdLoader expressLoader;
            // The quit loader gets no express fallback. This matches the absence of Google and
            // express caches for quit.
            if (TextUtils.equals(adPid, "quit")) {
                expressLoader = null;
            } else {
                if (!TextUtils.isEmpty(adUnitId)) {
                    // Each express loader gets its own DailyCastAdLoader and the size from
                    // getAdSize for the same key.
                    expressLoader = new GoogleExpressAdLoader(context, adUnitId, new DailyCastAdLoader(context, null), getAdSize(adPid));
                } else {
                    expressLoader = null;
                }
            }
            // Every key in facebookPlacementIds gets a loader, including search and user_level.
            FacebookAdLoader facebookAdProvider = new FacebookAdLoader(context, pid, expressLoader);
            adProviders.put(adPid, facebookAdProvider);
        }

        // Position-keyed caches are ConcurrentHashMaps. Single-slot caches are plain ArrayLists.
        feedFbAds = new ConcurrentHashMap<>();
        bannerFbAds = new ArrayList<>();
        exploreFbAds = new ArrayList<>();
        relatedFbAds = new ArrayList<>();

        sectionDetailFbAds = new ArrayList<>();

        magazineFbAds = new ConcurrentHashMap<>();

        tagsDetailFbAds = new ConcurrentHashMap<>();

        quitFbAds = new ArrayList<>();

        feedGoogleAds = new ConcurrentHashMap<>();
        bannerGoogleAds = new ArrayList<>();
        exploreGoogleAds = new ArrayList<>();
        relatedGoogleAds = new ArrayList<>();

        sectionDetailGoogleAds = new ArrayList<>();

        magazineGoogleAds = new ConcurrentHashMap<>();

        tagsDetailGoogleAds = new ConcurrentHashMap<>();

        feedExpressAds = new ConcurrentHashMap<>();
        bannerExpressAds = new ArrayList<>();
        exploreExpressAds = new ArrayList<>();
        relatedExpressAds = new ArrayList<>();

        sectionDetailExpressAds = new ArrayList<>();

        magazineExpressAds = new ConcurrentHashMap<>();

        tagsDetailExpressAds = new ConcurrentHashMap<>();
    }

    /**
     * Shows an ad in the container for the model's placement. A cached ad is shown only when
     * container is non-null. With a null container the lookups still run, and can destroy an
     * expired entry, but control falls through to a fresh load. model must be non-null, since
     * model.adPid is read directly. The pop methods do not remove entries, so the same cached ad
     * can be bound again on later calls. "quit", "search" and "user_level" have no cache branch
     * here and always go to the loader.
     */
    public void bindAd(final AdViewContainer container, final BaseModel model) {

        if (container != null) {
            // Empties the container first, so a reused view does not keep showing its previous ad
            // while a new one loads or after a failed load.
            container.clear();
        }

        // Providers are tried in a fixed order. The Google cache is consulted only when the
        // Facebook lookup returned null, and the express cache only when both returned null. A
        // non-null Facebook ad with a null container skips the other caches and goes straight to
        // loading.
        if (TextUtils.equals(model.adPid, "feed")) {
            NativeAd fbAd = popFacebookAd(model.position, "feed");
            if (fbAd != null) {
                if (container != null) {
                    container.setFacebookAd(fbAd);
                    // Returning here skips the network load below, because a cached ad was bound.
                    return;
                }
            } else {
                com.google.android.gms.ads.formats.NativeAd googleAd = popGoogleAd(model.position, "feed");
                if (googleAd != null) {
                    if (container != null) {
                        container.setGoogleAd(googleAd);
                        return;
                    }
                } else {
                    NativeExpressAdView googleExpressAd = popExpressAd(model.position, "feed");
                    if (googleExpressAd != null) {
                        if (container != null) {
                            container.setGoogleExpressAd(googleExpressAd);
                            return;
                        }
                    }
                }
            }
        }

        if (TextUtils.equals(model.adPid, "banner")) {
            NativeAd fbAd = popFacebookAd(model.position, "banner");
            if (fbAd != null) {
                if (container != null) {
                    container.setFacebookAd(fbAd);
                    return;
                }
            } else {
                com.google.android.gms.ads.formats.NativeAd googleAd = popGoogleAd(model.position, "banner");
                if (googleAd != null) {
                    if (container != null) {
                        container.setGoogleAd(googleAd);
                        return;
                    }
                } else {
                    NativeExpressAdView googleExpressAd = popExpressAd(model.position, "banner");
                    if (googleExpressAd != null) {
                        if (container != null) {
                            container.setGoogleExpressAd(googleExpressAd);
                            return;
                        }
                    }
                }
            }
        }

        if (TextUtils.equals(model.adPid, "explore")) {
            NativeAd fbAd = popFacebookAd(model.position, "explore");
            if (fbAd != null) {
                if (container != null) {
                    container.setFacebookAd(fbAd);
                    return;
                }
            } else {
                com.google.android.gms.ads.formats.NativeAd googleAd = popGoogleAd(model.position, "explore");
                if (googleAd != null) {
                    if (container != null) {
                        container.setGoogleAd(googleAd);
                        return;
                    }
                } else {
                    NativeExpressAdView googleExpressAd = popExpressAd(model.position, "explore");
                    if (googleExpressAd != null) {
                        if (container != null) {
                            container.setGoogleExpressAd(googleExpressAd);
                            return;
                        }
                    }
                }
            }
        }

        if (TextUtils.equals(model.adPid, "related")) {
            NativeAd fbAd = popFacebookAd(model.position, "related");
            if (fbAd != null) {
                if (container != null) {
                    container.setFacebookAd(fbAd);
                    return;
                }
            } else {
                com.google.android.gms.ads.formats.NativeAd googleAd = popGoogleAd(model.position, "related");
                if (googleAd != null) {
                    if (container != null) {
                        container.setGoogleAd(googleAd);
                        return;
                    }
                } else {
                    NativeExpressAdView googleExpressAd = popExpressAd(model.position, "related");
                    if (googleExpressAd != null) {
                        if (container != null) {
                            container.setGoogleExpressAd(googleExpressAd);
                            return;
                        }
                    }
                }
            }
        }

        if (TextUtils.equals(model.adPid, "section_detail")) {
            NativeAd fbAd = popFacebookAd(model.position, "section_detail");
            if (fbAd != null) {
                if (container != null) {
                    container.setFacebookAd(fbAd);
                    return;
                }
            } else {
                com.google.android.gms.ads.formats.NativeAd googleAd = popGoogleAd(model.position, "section_detail");
                if (googleAd != null) {
                    if (container != null) {
                        container.setGoogleAd(googleAd);
                        return;
                    }
                } else {
                    NativeExpressAdView googleExpressAd = popExpressAd(model.position, "section_detail");
                    if (googleExpressAd != null) {
                        if (container != null) {
                            container.setGoogleExpressAd(googleExpressAd);
                            return;
                        }
                    }
                }
            }
        }

        if (TextUtils.equals(model.adPid, "tags_detail")) {
            NativeAd fbAd = popFacebookAd(model.position, "tags_detail");
            if (fbAd != null) {
                if (container != null) {
                    container.setFacebookAd(fbAd);
                    return;
                }
            } else {
                com.google.android.gms.ads.formats.NativeAd googleAd = popGoogleAd(model.position, "tags_detail");
                if (googleAd != null) {
                    if (container != null) {
                        container.setGoogleAd(googleAd);
                        return;
                    }
                } else {
                    NativeExpressAdView googleExpressAd = popExpressAd(model.position, "tags_detail");
                    if (googleExpressAd != null) {
                        if (container != null) {
                            container.setGoogleExpressAd(googleExpressAd);
                            return;
                        }
                    }
                }
            }
        }

        if (TextUtils.equals(model.adPid, "magazine")) {
            NativeAd fbAd = popFacebookAd(model.position, "magazine");
            if (fbAd != null) {
                if (container != null) {
                    container.setFacebookAd(fbAd);
                    return;
                }
            } else {
                com.google.android.gms.ads.formats.NativeAd googleAd = popGoogleAd(model.position, "magazine");
                if (googleAd != null) {
                    if (container != null) {
                        container.setGoogleAd(googleAd);
                        return;
                    }
                } else {
                    NativeExpressAdView googleExpressAd = popExpressAd(model.position, "magazine");
                    if (googleExpressAd != null) {
                        if (container != null) {
                            container.setGoogleExpressAd(googleExpressAd);
                            return;
                        }
                    }
                }
            }
        }

        // Reached when no cached ad was bound. The listener captures the container and model, so
        // the result goes to the container this call was given.
        FacebookAdLoader adLoader = adProviders.get(model.adPid);
        if (adLoader != null) {
            adLoader.load(new AdListener() {
                @Override
                public void onAdLoaded(int type, Object ad) {

                    LogUtils.logWarn(TAG, "onAdLoaded" + " adType=" + type + " ; adPid=" + model.adPid);

                    // Type codes are 1 for Facebook native, 2 for Google native, 3 for Google
                    // express and 4 for DailyCastAd. The same codes are checked by the pop methods
                    // and by releaseAd.
                    if (type == 1) {
                        NativeAd fbAd = AdCaster.asNativeAd(type, ad);
                        if (fbAd != null) {
                            if (container != null) {
                                container.setFacebookAd(fbAd);
                            }
                        }

                        // The ad is stored even when the container is null, so a later bindAd at
                        // the same position or placement can find it in the cache.
                        if (TextUtils.equals(model.adPid, "feed")) {
                            putFeedFbAd(model.position, fbAd);
                        } else if (TextUtils.equals(model.adPid, "banner")) {
                            putBannerFbAd(fbAd);
                        } else if (TextUtils.equals(model.adPid, "explore")) {
                            putExploreFbAd(fbAd);
                        } else if (TextUtils.equals(model.adPid, "related")) {
                            putRelatedFbAd(fbAd);
                        } else if (TextUtils.equals(model.adPid, "tags_detail")) {
                            putTagsDetailFbAd(model.position, fbAd);
                        } else if (TextUtils.equals(model.adPid, "section_detail")) {
                            putSectionDetailFbAd(fbAd);
                        } else if (TextUtils.equals(model.adPid, "magazine")) {
                            putMagazineFbAd(model.position, fbAd);
                        } else if (TextUtils.equals(model.adPid, "quit")) {
                            putQuitFbAd(fbAd);
                        }
                    } else if (type == 2) {
                        com.google.android.gms.ads.formats.NativeAd googleAd = AdCaster.asNativeContentAd(type, ad);
                        if (googleAd != null) {
                            if (container != null) {
                                container.setGoogleAd(googleAd);
                            }
                        }

                        // No quit branch here, since quit has no Google cache.
                        if (TextUtils.equals(model.adPid, "feed")) {
                            putFeedGoogleAd(model.position, googleAd);
                        } else if (TextUtils.equals(model.adPid, "banner")) {
                            putBannerGoogleAd(googleAd);
                        } else if (TextUtils.equals(model.adPid, "explore")) {
                            putExploreGoogleAd(googleAd);
                        } else if (TextUtils.equals(model.adPid, "related")) {
                            putRelatedGoogleAd(googleAd);
                        } else if (TextUtils.equals(model.adPid, "tags_detail")) {
                            putTagsDetailGoogleAd(model.position, googleAd);
                        } else if (TextUtils.equals(model.adPid, "section_detail")) {
                            putSectionDetailGoogleAd(googleAd);
                        } else if (TextUtils.equals(model.adPid, "magazine")) {
                            putMagazineGoogleAd(model.position, googleAd);
                        }
                    } else if (type == 3) {
                        NativeExpressAdView googleExpressAd = AdCaster.asNativeExpressAd(type, ad);
                        if (googleExpressAd != null) {
                            if (container != null) {
                                container.setGoogleExpressAd(googleExpressAd);
                            }
                        }

                        if (TextUtils.equals(model.adPid, "feed")) {
                            putFeedExpressAd(model.position, googleExpressAd);
                        } else if (TextUtils.equals(model.adPid, "banner")) {
                            putBannerExpressAd(googleExpressAd);
                        } else if (TextUtils.equals(model.adPid, "explore")) {
                            putExploreExpressAd(googleExpressAd);
                        } else if (TextUtils.equals(model.adPid, "related")) {
                            putRelatedExpressAd(googleExpressAd);
                        } else if (TextUtils.equals(model.adPid, "tags_detail")) {
                            putTagsDetailExpressAd(model.position, googleExpressAd);
                        } else if (TextUtils.equals(model.adPid, "section_detail")) {
                            putSectionDetailExpressAd(googleExpressAd);
                        } else if (TextUtils.equals(model.adPid, "magazine")) {
                            putMagazineExpressAd(model.position, googleExpressAd);
                        }
                    } else if (type == 4) {
                        // DailyCastAd results are shown but never cached, and releaseAd does
                        // nothing for type 4.
                        DailyCastAd dailycastAd = AdCaster.asDailyCastAd(type, ad);
                        if (dailycastAd != null) {
                            if (container != null) {
                                container.setDailycastAd(dailycastAd);
                            }
                        }
                    }

                }

                @Override
                public void onAdFailed(int type, Object ad) {
                    // Failure is only logged. The container stays cleared, and nothing is retried.
                    LogUtils.logWarn(TAG, "onError" + " adType=" + type + " ; adPid=" + model.adPid);
                }

                @Override
                public void onAdClicked(int type, Object ad) {
                    // Revenue events are recorded only for feed and related clicks. Other
                    // placements ignore clicks here.
                    if (TextUtils.equals(model.adPid, "feed")) {
                        AppsFlyerTracker.trackRevenue(DailyCastApplication.getAppContext(), "ad_click_feed");
                    } else if (TextUtils.equals(model.adPid, "related")) {
                        AppsFlyerTracker.trackRevenue(DailyCastApplication.getAppContext(), "ad_click_related");
                    }
                }
            });
        }
    }

    /**
     * Looks up the cached Facebook ad without removing it. Map placements use position as the key,
     * and list placements always read index 0, whatever the position. An expired entry is
     * destroyed and dropped, and the method returns null, so bindAd moves on to the Google cache.
     * Example: an entry created 31 minutes ago is 1,860,000 ms old, which is over the 1,800,000 ms
     * limit, so it is removed. "search" and "user_level" always yield null.
     */
    public NativeAd popFacebookAd(int position, String adPid) {

        AdHolder adHolder = null;

        if (TextUtils.equals(adPid, "feed")) {
            if (feedFbAds.size() > 0) {
                adHolder = feedFbAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    // remove returns the same holder that was checked, which is then destroyed.
                    // Other positions keep their ads.
                    releaseAd(feedFbAds.remove(position));
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "related")) {
            if (relatedFbAds.size() > 0) {
                adHolder = relatedFbAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    // The single entry is expired, so destroying and clearing the whole list
                    // leaves the slot empty.
                    releaseAdList(relatedFbAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "banner")) {
            if (bannerFbAds.size() > 0) {
                adHolder = bannerFbAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(bannerFbAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "explore")) {
            if (exploreFbAds.size() > 0) {
                adHolder = exploreFbAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(exploreFbAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "search")) {

        } else if (TextUtils.equals(adPid, "user_level")) {

        } else if (TextUtils.equals(adPid, "magazine")) {
            if (magazineFbAds.size() > 0) {
                adHolder = magazineFbAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAd(magazineFbAds.remove(position));
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "section_detail")) {
            if (sectionDetailFbAds.size() > 0) {
                adHolder = sectionDetailFbAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(sectionDetailFbAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "tags_detail")) {
            if (tagsDetailFbAds.size() > 0) {
                adHolder = tagsDetailFbAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAd(tagsDetailFbAds.remove(position));
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "quit")) {
            if (quitFbAds.size() > 0) {
                adHolder = quitFbAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(quitFbAds);
                    return null;
                }
            }
        }

        if (adHolder == null) {
            return null;
        }

        // Returns the ad only when the holder's type is 1. Any other type gives null.
        if (adHolder.getType() == 1) {
            return (NativeAd)adHolder.getAd();
        }

        return null;
    }

    /**
     * Same lookup and expiry scheme as popFacebookAd, over the Google native caches. The result is
     * returned only for type 2, and quit always yields null.
     */
    public com.google.android.gms.ads.formats.NativeAd popGoogleAd(int position, String adPid) {

        AdHolder adHolder = null;

        if (TextUtils.equals(adPid, "feed")) {
            if (feedGoogleAds.size() > 0) {
                adHolder = feedGoogleAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAd(feedGoogleAds.remove(position));
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "related")) {
            if (relatedGoogleAds.size() > 0) {
                adHolder = relatedGoogleAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(relatedGoogleAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "banner")) {
            if (bannerGoogleAds.size() > 0) {
                adHolder = bannerGoogleAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(bannerGoogleAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "explore")) {
            if (exploreGoogleAds.size() > 0) {
                adHolder = exploreGoogleAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(exploreGoogleAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "search")) {

        } else if (TextUtils.equals(adPid, "user_level")) {

        } else if (TextUtils.equals(adPid, "magazine")) {
            if (magazineGoogleAds.size() > 0) {
                adHolder = magazineGoogleAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAd(magazineGoogleAds.remove(position));
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "section_detail")) {
            if (sectionDetailGoogleAds.size() > 0) {
                adHolder = sectionDetailGoogleAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(sectionDetailGoogleAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "tags_detail")) {
            if (tagsDetailGoogleAds.size() > 0) {
                adHolder = tagsDetailGoogleAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAd(tagsDetailGoogleAds.remove(position));
                    return null;
                }
            }
        }

        if (adHolder == null) {
            return null;
        }

        if (adHolder.getType() == 2) {
            return (com.google.android.gms.ads.formats.NativeAd)adHolder.getAd();
        }

        return null;
    }

    /**
     * Same lookup and expiry scheme over the express caches. The result is returned only for type
     * 3, and quit always yields null.
     */
    public NativeExpressAdView popExpressAd(int position, String adPid) {

        AdHolder adHolder = null;

        if (TextUtils.equals(adPid, "feed")) {
            if (feedExpressAds.size() > 0) {
                adHolder = feedExpressAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAd(feedExpressAds.remove(position));
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "related")) {
            if (relatedExpressAds.size() > 0) {
                adHolder = relatedExpressAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(relatedExpressAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "banner")) {
            if (bannerExpressAds.size() > 0) {
                adHolder = bannerExpressAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(bannerExpressAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "explore")) {
            if (exploreExpressAds.size() > 0) {
                adHolder = exploreExpressAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(exploreExpressAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "search")) {

        } else if (TextUtils.equals(adPid, "user_level")) {

        } else if (TextUtils.equals(adPid, "magazine")) {
            if (magazineExpressAds.size() > 0) {
                adHolder = magazineExpressAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAd(magazineExpressAds.remove(position));
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "section_detail")) {
            if (sectionDetailExpressAds.size() > 0) {
                adHolder = sectionDetailExpressAds.get(0);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAdList(sectionDetailExpressAds);
                    return null;
                }
            }
        } else if (TextUtils.equals(adPid, "tags_detail")) {
            if (tagsDetailExpressAds.size() > 0) {
                adHolder = tagsDetailExpressAds.get(position);
                if (adHolder != null && isExpired(adHolder)) {
                    releaseAd(tagsDetailExpressAds.remove(position));
                    return null;
                }
            }
        }

        if (adHolder == null) {
            return null;
        }

        if (adHolder.getType() == 3) {
            return (NativeExpressAdView)adHolder.getAd();
        }

        return null;
    }

    // cached ads are considered stale after 30 minutes
    private boolean isExpired(AdHolder adHolder) {
        // 1000 × 60 × 30 = 1,800,000 ms. The comparison is strict, so an entry exactly 30 minutes
        // old still counts as fresh. The l suffix makes the product a long.
        return System.currentTimeMillis() - adHolder.createdTime > 1000l * 60 * 30;
    }

    /**
     * Each per-placement release method destroys the entries for all three providers and empties
     * their caches. releaseAdList and releaseAdMap return early on a null cache, so these can run
     * before init.
     */
    public void releaseBannerAds() {
        releaseAdList(bannerFbAds);
        releaseAdList(bannerGoogleAds);
        releaseAdList(bannerExpressAds);
    }

    public void releaseExploreAds() {
        releaseAdList(exploreFbAds);
        releaseAdList(exploreGoogleAds);
        releaseAdList(exploreExpressAds);
    }

    public void releaseRelatedAds() {
        releaseAdList(relatedFbAds);
        releaseAdList(relatedGoogleAds);
        releaseAdList(relatedExpressAds);
    }

    public void releaseSectionDetailAds() {
        releaseAdList(sectionDetailFbAds);
        releaseAdList(sectionDetailGoogleAds);
        releaseAdList(sectionDetailExpressAds);
    }

    public void releaseTagsDetailAds() {
        releaseAdMap(tagsDetailFbAds);
        releaseAdMap(tagsDetailGoogleAds);
        releaseAdMap(tagsDetailExpressAds);
    }

    /**
     * Once the map holds more than 50 entries, that is, at 51, the next put clears it and then
     * adds, leaving 1. clear() discards the holders without calling releaseAd. The put itself
     * overwrites any holder at the same position without destroying it.
     */
    private void putMagazineFbAd(int position, NativeAd nativeAd) {
        if (magazineFbAds.size() > 50) {
            magazineFbAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeAd);
        magazineFbAds.put(position, adHolder);
    }

    private void putMagazineGoogleAd(int position, com.google.android.gms.ads.formats.NativeAd nativeContentAd) {
        if (magazineGoogleAds.size() > 50) {
            magazineGoogleAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeContentAd);
        magazineGoogleAds.put(position, adHolder);
    }

    private void putMagazineExpressAd(int position, NativeExpressAdView nativeExpressAdView) {
        if (magazineExpressAds.size() > 50) {
            magazineExpressAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeExpressAdView);
        magazineExpressAds.put(position, adHolder);
    }

    /**
     * Keeps a single slot: any previous holder is discarded by clear(), not by releaseAd, before
     * the new one is added.
     */
    private void putSectionDetailFbAd(NativeAd nativeAd) {
        if (sectionDetailFbAds.size() > 0) {
            sectionDetailFbAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeAd);
        sectionDetailFbAds.add(adHolder);
    }

    private void putSectionDetailGoogleAd(com.google.android.gms.ads.formats.NativeAd nativeContentAd) {
        if (sectionDetailGoogleAds.size() > 0) {
            sectionDetailGoogleAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeContentAd);
        sectionDetailGoogleAds.add(adHolder);
    }

    private void putSectionDetailExpressAd(NativeExpressAdView nativeExpressAdView) {
        if (sectionDetailExpressAds.size() > 0) {
            sectionDetailExpressAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeExpressAdView);
        sectionDetailExpressAds.add(adHolder);
    }

    private void putRelatedFbAd(NativeAd nativeAd) {
        if (relatedFbAds.size() > 0) {
            relatedFbAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeAd);
        relatedFbAds.add(adHolder);
    }

    private void putRelatedGoogleAd(com.google.android.gms.ads.formats.NativeAd nativeContentAd) {
        if (relatedGoogleAds.size() > 0) {
            relatedGoogleAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeContentAd);
        relatedGoogleAds.add(adHolder);
    }

    private void putRelatedExpressAd(NativeExpressAdView nativeExpressAdView) {
        if (relatedExpressAds.size() > 0) {
            relatedExpressAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeExpressAdView);
        relatedExpressAds.add(adHolder);
    }

    private void putExploreFbAd(NativeAd nativeAd) {
        if (exploreFbAds.size() > 0) {
            exploreFbAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeAd);
        exploreFbAds.add(adHolder);
    }

    private void putExploreGoogleAd(com.google.android.gms.ads.formats.NativeAd nativeContentAd) {
        if (exploreGoogleAds.size() > 0) {
            exploreGoogleAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeContentAd);
        exploreGoogleAds.add(adHolder);
    }

    private void putExploreExpressAd(NativeExpressAdView nativeExpressAdView) {
        if (exploreExpressAds.size() > 0) {
            exploreExpressAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeExpressAdView);
        exploreExpressAds.add(adHolder);
    }

    private void putBannerFbAd(NativeAd nativeAd) {
        if (bannerFbAds.size() > 0) {
            bannerFbAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeAd);
        bannerFbAds.add(adHolder);
    }

    private void putBannerGoogleAd(com.google.android.gms.ads.formats.NativeAd nativeContentAd) {
        if (bannerGoogleAds.size() > 0) {
            bannerGoogleAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeContentAd);
        bannerGoogleAds.add(adHolder);
    }

    private void putBannerExpressAd(NativeExpressAdView nativeExpressAdView) {
        if (bannerExpressAds.size() > 0) {
            bannerExpressAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeExpressAdView);
        bannerExpressAds.add(adHolder);
    }

    /**
     * The limit here is 50 or more: with 50 entries, the next put destroys all of them through
     * releaseAdMap, leaving only the new one. Unlike the Google and express feed puts, this one
     * also destroys whatever holder put returns from the same position.
     */
    private void putFeedFbAd(int position, NativeAd nativeAd) {
        if (feedFbAds.size() >= 50) {
            releaseAdMap(feedFbAds);
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeAd);
        releaseAd(feedFbAds.put(position, adHolder));
    }

    /**
     * Clears at 50 or more entries without destroying the discarded ads. The put overwrites any
     * holder at the same position.
     */
    private void putFeedGoogleAd(int position, com.google.android.gms.ads.formats.NativeAd nativeContentAd) {
        if (feedGoogleAds.size() >= 50) {
            feedGoogleAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeContentAd);
        feedGoogleAds.put(position, adHolder);
    }

    private void putFeedExpressAd(int position, NativeExpressAdView nativeExpressAdView) {
        if (feedExpressAds.size() >= 50) {
            feedExpressAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeExpressAdView);
        feedExpressAds.put(position, adHolder);
    }

    /**
     * Same above-50 limit as magazine, so clearing happens when the map holds 51 entries.
     */
    private void putTagsDetailFbAd(int position, NativeAd nativeAd) {
        if (tagsDetailFbAds.size() > 50) {
            tagsDetailFbAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeAd);
        tagsDetailFbAds.put(position, adHolder);
    }

    private void putTagsDetailGoogleAd(int position, com.google.android.gms.ads.formats.NativeAd nativeContentAd) {
        if (tagsDetailGoogleAds.size() > 50) {
            tagsDetailGoogleAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeContentAd);
        tagsDetailGoogleAds.put(position, adHolder);
    }

    private void putTagsDetailExpressAd(int position, NativeExpressAdView nativeExpressAdView) {
        if (tagsDetailExpressAds.size() > 50) {
            tagsDetailExpressAds.clear();
        }
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(nativeExpressAdView);
        tagsDetailExpressAds.put(position, adHolder);
    }

    public void releaseFeedAds() {
        releaseAdMap(feedFbAds);
        releaseAdMap(feedGoogleAds);
        releaseAdMap(feedExpressAds);
    }

    public void releaseMagazineAds() {
        releaseAdMap(magazineFbAds);
        releaseAdMap(magazineGoogleAds);
        releaseAdMap(magazineExpressAds);
    }

    /**
     * The null check lets this run before init. The list holds at most one ad, as putQuitFbAd
     * keeps it.
     */
    public void releaseQuitAds() {
        if (quitFbAds != null) {
            releaseAdList(quitFbAds);
        }
    }

    /**
     * Caches the quit ad only when ad.getAdCoverImage().getUrl() is non-empty. That same string is handed to
     * ImageManager.loadFile on the AsyncHandlerThread, so the load runs off the calling thread.
     * The list is cleared before the add, so at most one quit ad is held.
     */
    private void putQuitFbAd(final com.facebook.ads.NativeAd ad) {
        if (!TextUtils.isEmpty(ad.getAdCoverImage().getUrl())) {
            quitFbAds.clear();
            AdHolder adHolder = new AdHolder();
            adHolder.setAd(ad);
            quitFbAds.add(adHolder);
            AsyncHandlerThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Both exceptions are only printed. The quit ad stays cached whether or not
                    // the file load succeeds.
                    try {
                        ImageManager.getInstance().loadFile(DailyCastApplication.getAppContext(), ad.getAdCoverImage().getUrl());
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Destroys the ads in every cache, and the null checks let this run before init. The caches
     * stay allocated and empty afterwards, so bindAd keeps working without another init.
     */
    @Override
    public void release() {

        if (feedFbAds != null) {
            releaseAdMap(feedFbAds);
        }

        if (magazineFbAds != null) {
            releaseAdMap(magazineFbAds);
        }

        if (bannerFbAds != null) {
            releaseAdList(bannerFbAds);
        }
        if (bannerGoogleAds != null) {
            releaseAdList(bannerGoogleAds);
        }

        if (exploreFbAds != null) {
            releaseAdList(exploreFbAds);
        }
        if (exploreGoogleAds != null) {
            releaseAdList(exploreGoogleAds);
        }

        if (relatedFbAds != null) {
            releaseAdList(relatedFbAds);
        }
        if (relatedGoogleAds != null) {
            releaseAdList(relatedGoogleAds);
        }

        if (sectionDetailFbAds != null) {
            releaseAdList(sectionDetailFbAds);
        }
        if (sectionDetailGoogleAds != null) {
            releaseAdList(sectionDetailGoogleAds);
        }

        if (magazineGoogleAds != null) {
            releaseAdMap(magazineGoogleAds);
        }

        if (tagsDetailFbAds != null) {
            releaseAdMap(tagsDetailFbAds);
        }

        if (feedGoogleAds != null) {
            releaseAdMap(feedGoogleAds);
        }
        if (feedExpressAds != null) {
            releaseAdMap(feedExpressAds);
        }

        if (tagsDetailGoogleAds != null) {
            releaseAdMap(tagsDetailGoogleAds);
        }

        if (bannerExpressAds != null) {
            releaseAdList(bannerExpressAds);
        }
        if (exploreExpressAds != null) {
            releaseAdList(exploreExpressAds);
        }
        if (relatedExpressAds != null) {
            releaseAdList(relatedExpressAds);
        }
        if (sectionDetailExpressAds != null) {
            releaseAdList(sectionDetailExpressAds);
        }
        if (magazineExpressAds != null) {
            releaseAdMap(magazineExpressAds);
        }
        if (tagsDetailExpressAds != null) {
            releaseAdMap(tagsDetailExpressAds);
        }

        if (quitFbAds != null) {
            releaseAdList(quitFbAds);
        }
    }

    /**
     * Destroys each holder while iterating and clears the map only afterwards, instead of removing
     * entries during the loop. A null or empty map returns at once.
     */
    private void releaseAdMap(Map<Integer, AdHolder> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        Iterator<Map.Entry<Integer, AdHolder>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AdHolder> entry = iterator.next();
            AdHolder adHolder = entry.getValue();
            releaseAd(adHolder);
        }
        map.clear();
    }

    /**
     * Destroys the ad object according to its type code. A null holder is ignored, which matters
     * because map put and remove return null when no entry existed. Facebook ads are unregistered
     * from their view before they are destroyed.
     */
    private void releaseAd(AdHolder adHolder) {
        if (adHolder != null) {

            int type = adHolder.getType();
            Object ad = adHolder.getAd();

            if (type == 1) {
                NativeAd fbAd = AdCaster.asNativeAd(type, ad);
                if (fbAd != null) {
                    fbAd.unregisterView();
                    fbAd.destroy();
                }
            } else if (type == 2) {
                com.google.android.gms.ads.formats.NativeAd googleAd = AdCaster.asNativeContentAd(type, ad);
                if (googleAd != null) {
                    // destroy is called through the concrete content or app-install type. A Google
                    // ad of any other subtype is left as it is.
                    if (googleAd instanceof com.google.android.gms.ads.formats.NativeContentAd) {
                        ((com.google.android.gms.ads.formats.NativeContentAd) googleAd).destroy();
                    } else if (googleAd instanceof com.google.android.gms.ads.formats.NativeAppInstallAd) {
                        ((com.google.android.gms.ads.formats.NativeAppInstallAd) googleAd).destroy();
                    }
                }
            } else if (type == 4) {
            } else if (type == 3) {
                NativeExpressAdView googleExpressAd = AdCaster.asNativeExpressAd(type, ad);
                if (googleExpressAd != null) {
                    googleExpressAd.destroy();
                }
            }
        }
    }

    /**
     * Destroys each holder, then empties the list. A null or empty list returns at once.
     */
    private void releaseAdList(List<AdHolder> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Iterator<AdHolder> iterator = list.iterator();
        while (iterator.hasNext()) {
            AdHolder adHolder = iterator.next();
            releaseAd(adHolder);
        }
        list.clear();
    }

}
