package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.android.vending.billing.InAppBilling;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.util.ToastUtils;

/**
 * Handles dailycast://purchase: "action_purchase" buys ad removal, "action_restore" restores an
 * earlier purchase. Only a paid answer from billing removes the ads.
 */
public class PurchaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InAppBilling.Listener listener = new InAppBilling.Listener() {
            @Override
            public void onResult(boolean paid) {
                if (paid) {
                    AppPrefs.removeAds();
                    ToastUtils.showToast(R.string.purchase_ads_removed);
                } else {
                    ToastUtils.showToast(R.string.purchase_not_paid);
                }
                finish();
            }
        };
        if ("action_restore".equals(getIntent().getStringExtra("action"))) {
            new InAppBilling().restore(this, listener);
        } else {
            new InAppBilling().purchase(this, listener);
        }
    }
}
