/*
 * Runs the settings screen. initView fills each row's icon and label, shows the sign-out row only
 * for a logged-in user, seeds the two switches from stored preferences and wires their change
 * listeners, then registers accountListener so later logins and logouts toggle that row. Row taps
 * land in onClick, which opens login, profile, purchase, about or rating screens, confirms
 * sign-out in a dialog, clears the web cache, or shows a menu that changes the stored API type and
 * player flags. The account listener is added in initView and removed in onDestroyView before the
 * views are unbound.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.WebCacheUtils;
import com.sydetec.dailycast.achilles.view.v3.BottomListDialog;
import com.sydetec.dailycast.achilles.view.v3.DailyCastDialog;
import com.sydetec.dailycast.achilles.view.v3.MineEntryView;
import com.sydetec.dailycast.achilles.view.v3.RateUsDialog;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;

public class SettingsFragment extends BaseTrackedFragment {
    @Bind(R.id.edit_profile_entry)
    MineEntryView editEntryView;
    @Bind(R.id.sign_out_entry)
    MineEntryView signOutEntryView;
    @Bind(R.id.notification_entry)
    MineEntryView notificationEntryView;
    @Bind(R.id.alert_video_entry)
    MineEntryView alertVideoEntryView;
    @Bind(R.id.ad_entry)
    MineEntryView adEntryView;
    @Bind(R.id.purchase_entry)
    MineEntryView purchaseEntryView;
    @Bind(R.id.feedback_entry)
    MineEntryView feedBackEntryView;
    @Bind(R.id.about_entry)
    MineEntryView aboutEntryView;
    @Bind(R.id.sign_out_divider)
    View signOutDivider;
    @Bind(R.id.api_switch)
    MineEntryView apiSwitch;
    @Bind(R.id.clear_cache)
    MineEntryView clearCache;
    @Bind(R.id.api_switch_layout)
    View apiSwitchLayout;

    /**
     * Writes the daily reminder choice straight into the application's shared preferences under
     * its key; apply() saves in the background, so toggling never blocks the UI thread.
     */
    private CompoundButton.OnCheckedChangeListener notificationListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferences.Editor editor = DailyCastApplication.getPreferences().edit();
            editor.putBoolean("setting_key_daily_notification", isChecked);
            editor.apply();
        }
    };

    /**
     * The alert video choice goes through AppPrefs rather than a raw preference key.
     */
    private CompoundButton.OnCheckedChangeListener alertVideoListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AppPrefs.setNativeNotificationOpen(isChecked);
        }
    };

    /**
     * Login and logout can be reported while the fragment is not attached to an activity; the
     * isAdded checks skip the view changes in that case.
     */
    private AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onLogin(User user) {
            if (isAdded()) {
                showSignOutEntry();
            }
        }

        @Override
        public void onLogout() {
            if (isAdded()) {
                hideSignOutEntry();
            }
        }
    };

    /**
     * Divider and row are hidden together, so no stray separator is left behind.
     */
    private void hideSignOutEntry() {
        signOutDivider.setVisibility(View.GONE);
        signOutEntryView.setVisibility(View.GONE);
    }

    /**
     * The row's icon and label are set only here, so they are in place whenever the row is shown,
     * including after a login that happens while the screen is open.
     */
    private void showSignOutEntry() {
        signOutEntryView.getIconView().setImageResource(R.mipmap.ic_settings_logout);
        signOutEntryView.getNameView().setText(R.string.settings_sign_out);

        signOutDivider.setVisibility(View.VISIBLE);
        signOutEntryView.setVisibility(View.VISIBLE);
    }

    /**
     * arguments is handed on unchanged; nothing in this class reads it.
     */
    public static SettingsFragment newInstance(Bundle arguments) {
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(arguments);
        return settingsFragment;
    }

    @Override
    public String getPageName() {
        return "settings";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    /**
     * Nothing is prefetched: every value shown comes from preferences and AccountManager during
     * initView.
     */
    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Binding must come first; every line below dereferences bound fields and would throw a
        // NullPointerException without it.
        ButterKnife.bind(this, rootView);

        editEntryView.getIconView().setImageResource(R.mipmap.ic_settings_profile);
        editEntryView.getNameView().setText(R.string.settings_edit_profile);

        if (AccountManager.isLoggedIn()) {
            showSignOutEntry();
        } else {
            hideSignOutEntry();
        }

        notificationEntryView.getSlideSwitch().setVisibility(View.VISIBLE);
        // The stored value is applied before the listener is attached, so restoring it on screen
        // creation does not trigger a preference write.
        notificationEntryView.getSlideSwitch().setChecked(AppPrefs.isDailyNotificationOn());
        notificationEntryView.getIconView().setImageResource(R.mipmap.ic_settings_reminder);
        notificationEntryView.getNameView().setText(R.string.settings_notification);
        notificationEntryView.getSlideSwitch().setOnCheckedChangeListener(notificationListener);

        alertVideoEntryView.getSlideSwitch().setVisibility(View.VISIBLE);
        alertVideoEntryView.getSlideSwitch().setChecked(AppPrefs.isNativeNotificationOpen());
        alertVideoEntryView.getIconView().setImageResource(R.mipmap.ic_settings_video_reminder);
        alertVideoEntryView.getNameView().setText(R.string.settings_alert_video);
        alertVideoEntryView.getSlideSwitch().setOnCheckedChangeListener(alertVideoListener);

        adEntryView.getIconView().setImageResource(R.mipmap.ic_settings_no_ads);
        adEntryView.getNameView().setText(R.string.settings_ad);

        purchaseEntryView.getIconView().setImageResource(R.mipmap.ic_settings_restore);
        purchaseEntryView.getNameView().setText(R.string.settings_purchase);

        feedBackEntryView.getIconView().setImageResource(R.mipmap.ic_settings_rate_us);
        feedBackEntryView.getNameView().setText(R.string.settings_feedback);

        aboutEntryView.getIconView().setImageResource(R.mipmap.ic_settings_about);
        aboutEntryView.getNameView().setText(R.string.settings_about);

        // The row holding the api switch is hidden, so its menu cannot be reached while this stays
        // GONE.
        apiSwitchLayout.setVisibility(View.GONE);

        // Paired with removeListener in onDestroyView, so each view creation adds exactly one
        // registration and each destruction removes it.
        AccountManager.addListener(accountListener);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before unbind, so an account callback cannot reach views whose
        // fields are about to be nulled.
        AccountManager.removeListener(accountListener);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * The trailing comma in the id array is legal Java. alert_video_entry is not listed, so a tap
     * on that row is handled only by its switch.
     */
    @OnClick({
            R.id.edit_profile_entry,
            R.id.sign_out_entry,
            R.id.notification_entry,
            R.id.ad_entry,
            R.id.purchase_entry,
            R.id.feedback_entry,
            R.id.about_entry,
            R.id.api_switch,
            R.id.clear_cache,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_profile_entry:
                // Editing needs an account, so a guest is sent to login instead of the profile
                // editor.
                if (!AccountManager.isLoggedIn()) {
                    IntentRouter.startLogin(v.getContext(), null);
                } else {
                    IntentRouter.startEditProfile(getActivity());
                }
                break;
            case R.id.sign_out_entry:
                final DailyCastDialog dialog = new DailyCastDialog(getContext());
                dialog.setTitleText("Sign Out")
                        .setMessageText(getResources().getString(R.string.sign_out_hint))
                        .setNegativeText(getResources().getString(R.string.sign_out_negative))
                        .setPositiveText(getResources().getString(R.string.sign_out_positive))
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tracks the event, signs out, closes the dialog and confirms with
                                // a toast; the negative button only closes the dialog.
                                Statistics.trackSimpleEvent("login", "logout", null);
                                AccountManager.logout(true);
                                dialog.dismiss();
                                Toast.makeText(getContext(), R.string.toast_account_sign_out_success, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
                break;
            // Both rows open the same purchase screen; only the action string differs, one for
            // buying and one for restoring.
            case R.id.ad_entry:
                IntentRouter.startPurchase(getActivity(), "action_purchase");
                break;
            case R.id.purchase_entry:
                IntentRouter.startPurchase(getActivity(), "action_restore");
                break;
            case R.id.feedback_entry:
                new RateUsDialog(v.getContext()).show();
                break;
            case R.id.about_entry:
                IntentRouter.startAbout(getActivity());
                break;
            case R.id.api_switch:
                final BottomListDialog dialog1 = new BottomListDialog(getActivity());
                ArrayList<String> items = new ArrayList<>();
                items.add("Sandbox");
                items.add("OnLine");
                items.add("SimpleFront");
                // The last two items name the current state, and picking one flips it. With the
                // custom web player on, the item reads CUSTOM_PLAYER and choosing it calls
                // setCustomWebPlayer(false); with debug off, it reads Player_Normal and choosing
                // it calls setPlayerDebug(true).
                items.add(AppPrefs.isCustomWebPlayer() ? "CUSTOM_PLAYER" : "ONLINE_PLAYER");
                items.add(AppPrefs.isPlayerDebug() ? "Player_Debug" : "Player_Normal");
                dialog1.setItems(items);
                dialog1.setOnItemClickListener(new BottomListDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(String text, BaseModel model) {
                        if (TextUtils.equals(text, "Sandbox")) {
                            // API type codes: Sandbox 1, OnLine 0, SimpleFront 2. Only these three
                            // choices update the switch row's label.
                            AppPrefs.setApiType(1);
                            apiSwitch.getNameView().setText("Sandbox");
                            dialog1.dismiss();
                        } else if (TextUtils.equals(text, "OnLine")) {
                            AppPrefs.setApiType(0);
                            apiSwitch.getNameView().setText("OnLine");
                            dialog1.dismiss();
                        } else if (TextUtils.equals(text, "SimpleFront")) {
                            AppPrefs.setApiType(2);
                            apiSwitch.getNameView().setText("SimpleFront");
                            dialog1.dismiss();
                        } else if (TextUtils.equals(text, "CUSTOM_PLAYER")) {
                            AppPrefs.setCustomWebPlayer(false);
                            dialog1.dismiss();
                        } else if (TextUtils.equals(text, "ONLINE_PLAYER")) {
                            AppPrefs.setCustomWebPlayer(true);
                            dialog1.dismiss();
                        } else if (TextUtils.equals(text, "Player_Debug")) {
                            AppPrefs.setPlayerDebug(false);
                            dialog1.dismiss();
                        } else if (TextUtils.equals(text, "Player_Normal")) {
                            AppPrefs.setPlayerDebug(true);
                            dialog1.dismiss();
                        }
                        // Runs after any item click, matched or not, so every choice signs the
                        // user out without the confirmation dialog; it passes false where the
                        // dialog's sign-out passes true.
                        AccountManager.logout(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog1.show();
                break;
            case R.id.clear_cache:
                // Uses the application context, so clearing does not depend on this fragment's
                // activity.
                WebCacheUtils.clearWebCache(DailyCastApplication.getAppContext());
                break;
        }
    }
}
