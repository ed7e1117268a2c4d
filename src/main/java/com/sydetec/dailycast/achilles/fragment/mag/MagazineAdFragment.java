/*
 * Shows an ad as one pager page: the layout's container frame holds an AdViewContainer, and
 * AdBinder binds the model from the arguments bundle into it. A local "position" broadcast tells
 * the page whether it is the current one. On a match the page marks itself selected and releases
 * the container; on any other position it destroys the Facebook ad. onAttach reads the arguments
 * and registers the receiver, onCreateView builds the container, onActivityCreated binds the
 * model, and onDetach unregisters the receiver.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class MagazineAdFragment extends Fragment {
    private AdViewContainer adContainer;
    private AdBinder adPresenter;
    private BaseModel model;
    private int position;
    private boolean selected = false;
    BroadcastReceiver positionReceiver;
    LocalBroadcastManager localBroadcastManager;

    /**
     * Model and position travel in the arguments bundle under "model" and "position", so a page
     * that the pager restores after the activity is recreated has them too.
     */
    public static MagazineAdFragment newInstance(BaseModel model, int position){
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putInt("position", position);
        MagazineAdFragment fragment = new MagazineAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setModelAndPosition(BaseModel model, int position){
        this.model = model;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine_ad, container, false);
        // The ad view is built against the pager's parent, but it is attached to the inner
        // R.id.container frame rather than returned directly.
        adContainer = AdViewContainer.inflateMagazine(container);
        ((FrameLayout)view.findViewById(R.id.container)).addView(adContainer);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adPresenter = new AdBinder();
        // When the arguments carried no model, the ad container stays unbound.
        if (model != null) {
            adPresenter.bind(adContainer, model, 0);
        }
    }

    private void registerPositionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("position");
        positionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("position")) {
                    // A broadcast without the extra reads as -1, which matches no real page.
                    // Example: on page 3, position 3 selects the page and position 4 destroys its
                    // ad.
                    if (intent.getIntExtra("position", -1) == position) {
                        selected = true;
                        // The receiver is live from onAttach, so a broadcast can arrive before
                        // onCreateView has created adContainer.
                        if (null != adContainer) {
                            adContainer.release();
                        }
                    }else{
                        selected = false;
                        if (null != adContainer) {
                            adContainer.destroyFacebookAd();
                        }
                    }
                }
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(positionReceiver, filter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments must come from newInstance. With no arguments bundle set, getArguments()
        // is null and this line throws.
        setModelAndPosition((BaseModel) getArguments().getSerializable("model"), getArguments().getInt("position"));
        registerPositionReceiver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Skips unregistering when registration never ran.
        if (localBroadcastManager != null && positionReceiver != null) {
            localBroadcastManager.unregisterReceiver(positionReceiver);
        }
        selected = false;
    }
}
