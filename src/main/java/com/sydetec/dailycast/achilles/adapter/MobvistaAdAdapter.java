/*
 * Feeds ad campaigns into a RecyclerView, one MobvistaAdView row per Campaign. setCampaigns swaps
 * in the whole list and redraws every row. onBindViewHolder copies the app name, description, icon
 * URL and call-to-action text from the campaign into the row, after which the optional native
 * handler registers it.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.mobvista.msdk.out.Campaign;
import com.sydetec.dailycast.achilles.view.v3.MobvistaAdView;

import java.util.List;

public class MobvistaAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<Campaign> adCampaigns;
    protected com.mobvista.msdk.out.MvNativeHandler nativeHandler;

    public void setNativeHandler(com.mobvista.msdk.out.MvNativeHandler nativeHandler) {
        // Only binds after this call use the new handler; rows already on screen are not
        // registered again.
        this.nativeHandler = nativeHandler;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        adCampaigns = campaigns;
        // Replaces the list reference rather than its contents, then refreshes all rows.
        notifyDataSetChanged();
    }

    public Campaign getCampaign(int position) {
        return adCampaigns.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setCampaigns first runs, counts as empty.
        return adCampaigns == null ? 0 : adCampaigns.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type. The layout's root must be a MobvistaAdView, or the cast
        // fails.
        MobvistaAdView layout = (MobvistaAdView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_mobvista_ad, parent, false);
        return new AdViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MobvistaAdView layout = (MobvistaAdView) holder.itemView;
        Campaign campaign = getCampaign(position);
        layout.setTitleView(campaign.getAppName());
        layout.setDescriptionView(campaign.getAppDesc());
        layout.setCoverView(campaign.getIconUrl());
        layout.setActionButton(campaign.getAdCall());
        // The handler is optional. It runs after the views are filled, on every bind, including
        // rebinds of recycled rows.
        if (nativeHandler != null) {
            nativeHandler.registerView(layout, campaign);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
