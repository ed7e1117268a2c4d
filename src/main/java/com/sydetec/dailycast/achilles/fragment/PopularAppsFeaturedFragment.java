/*
 * Shows native ad campaigns fetched through the ad SDK's MvNativeHandler in a vertical
 * RecyclerView, with pull-to-refresh and a retry view. initView builds a HeaderFooterAdapter
 * around a MobvistaAdAdapter and wires refresh to loadAds, and onLoadData runs the first load.
 * loadAds reuses one handler. Its listener either fills the adapter and preloads the next batch,
 * or shows the error view, whose retry calls loadAds again. onDestroy releases the handler.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.sydetec.base.recycler.HeaderFooterAdapter;
import com.sydetec.dailycast.achilles.adapter.MobvistaAdAdapter;
import com.sydetec.dailycast.achilles.util.LogUtils;
import com.sydetec.dailycast.achilles.view.FooterLoadingView;
import com.sydetec.dailycast.achilles.view.v3.CommonLoadingErrorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopularAppsFeaturedFragment extends BaseTrackedFragment {
    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.loading_error_view)
    CommonLoadingErrorView loadingErrorView;

    /**
     * This is the adapter set on the RecyclerView. It wraps contentAdapter and gets footerView
     * added once a load returns campaigns.
     */
    private HeaderFooterAdapter headerFooterAdapter;
    private MobvistaAdAdapter contentAdapter;
    protected LinearLayoutManager layoutManager;

    private FooterLoadingView footerView;

    /**
     * The first loadAds call creates this handler, which is then kept for refreshes and retries,
     * shared with contentAdapter and released in onDestroy.
     */
    private com.mobvista.msdk.out.MvNativeHandler nativeAd;

    @Override
    public String getPageName() {
        return "popular_apps_featured";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        ButterKnife.bind(this, root);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        contentAdapter = new MobvistaAdAdapter();
        headerFooterAdapter = new HeaderFooterAdapter(contentAdapter);

        // The footer is inflated against recyclerView here but is attached only in onAdLoaded when
        // campaigns arrive.
        footerView = FooterLoadingView.inflate(recyclerView);
        recyclerView.setAdapter(headerFooterAdapter);

        // Pull-to-refresh calls loadAds directly, so the first load, refresh and retry all go
        // through the same path.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAds();
            }
        });
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {
        loadAds();
    }

    /**
     * 预加载 native 广告
     */
    public static void preloadNativeAds() {
        // Builds a preload request with the same unit ID and template spec as loadAds. It reads no
        // instance fields, so it is static and can run without a fragment.
        MobVistaSDK sdk = com.mobvista.msdk.out.MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout_type", 0);
        map.put("unit_id", "763");
        List<com.mobvista.msdk.out.NativeListener.Template> specs = new ArrayList<com.mobvista.msdk.out.NativeListener.Template>();
        specs.add(new com.mobvista.msdk.out.NativeListener.Template(2, 30));
        map.put("native_info", com.mobvista.msdk.out.MvNativeHandler.getTemplateString(specs));
        sdk.preload(map);
    }

    private void loadAds() {
        refreshLayout.setRefreshing(true);

        Map<String, Object> properties = com.mobvista.msdk.out.MvNativeHandler.getNativeProperties("763");
        // Only the first call constructs the handler; later calls reuse it and replace its
        // listener before calling load again.
        if(nativeAd == null) {
            nativeAd = new com.mobvista.msdk.out.MvNativeHandler(properties, getContext());
        }
        nativeAd.addTemplate(new com.mobvista.msdk.out.NativeListener.Template(2, 30));
        nativeAd.setAdListener(new com.mobvista.msdk.out.NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int templateType) {
                refreshLayout.setRefreshing(false);
                footerView.hide();
                // The error view is hidden first so an earlier failure does not stay over new
                // results.
                loadingErrorView.setVisibility(View.GONE);

                // A null or empty list gets the same message and retry button as onAdLoadError,
                // and nothing is added to the adapter.
                if(campaigns == null || campaigns.size() == 0) {
                    loadingErrorView.setRetryVisibility(View.VISIBLE)
                            .setErrorMessage(R.string.list_empty_popular_app)
                            .setRetryListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry turns the spinner on, restarts the load, and hides the
                                    // error view until a callback shows it again.
                                    refreshLayout.setRefreshing(true);
                                    loadAds();
                                    loadingErrorView.setVisibility(View.GONE);
                                }
                            }).setVisibility(View.VISIBLE);
                    return;
                }
                headerFooterAdapter.addFooter(footerView);
                contentAdapter.setCampaigns(campaigns);
                // contentAdapter gets the same handler this fragment releases in onDestroy.
                contentAdapter.setNativeHandler(nativeAd);

                //预加载下一批广告
                preloadNativeAds();
            }

            @Override
            public void onAdLoadError(String s) {
                refreshLayout.setRefreshing(false);
                // Unlike onAdLoaded, this path leaves footerView as it is. It shows the retry view
                // and logs the SDK's message.
                loadingErrorView.setRetryVisibility(View.VISIBLE)
                        .setErrorMessage(R.string.list_empty_popular_app)
                        .setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshLayout.setRefreshing(true);
                                loadAds();
                                loadingErrorView.setVisibility(View.GONE);
                            }
                        }).setVisibility(View.VISIBLE);

                LogUtils.logInfo("AppsFeaturedFragment", "onAdLoadError: " + s);
            }

            @Override
            public void onAdClick(Campaign campaign) {
                LogUtils.logInfo("AppsFeaturedFragment", "onAdClick: " + campaign.getAppName());
            }

            @Override
            public void onAdFramesLoaded(List<com.mobvista.msdk.out.Frame> list) {
                LogUtils.logInfo("AppsFeaturedFragment", "onAdFramesLoaded: ");
            }
        });
        nativeAd.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAd is still null if loadAds never ran, so release is skipped then.
        if(nativeAd != null) {
            nativeAd.release();
        }
    }
}
