/*
 * Edits the account's bio. initView fills the field from the stored user. saveSlogan normalizes
 * the text with trim and collapseSpaces and sends it if it differs and is at most 100 characters.
 * It then stores the text locally and finishes the host activity with RESULT_OK. isSloganChanged
 * uses the same normalization, so the check and the value sent agree, and onResume and onPause
 * show and hide the soft keyboard.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.DailyCastAPI;
import com.sydetec.dailycast.achilles.http.model.User;
import com.sydetec.dailycast.achilles.util.KeyboardUtils;
import com.sydetec.dailycast.achilles.util.StringUtils;
import com.sydetec.dailycast.achilles.view.LoadingDialog;

/**
 * Edit user slogan
 */
public class EditUserSloganFragment extends BaseTrackedFragment {

    @Bind(R.id.edit_user_slogan)
    EditText userSloganEditText;

    /**
     * Returns without any request when the normalized text equals the stored slogan.
     */
    public void saveSlogan() {
        if (!isSloganChanged()) {
            return;
        }

        // The value is computed once and captured by the success listener, so the stored value is
        // exactly what was sent.
        final String slogan = StringUtils.collapseSpaces(userSloganEditText.getText().toString().trim());
        // Text longer than 100 characters after normalization is neither sent nor reported.
        if (slogan.length() <= 100) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            DailyCastAPI.updateUserDescription(this, AccountManager.getUser().id, slogan, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loadingDialog.dismiss();

                    User user = AccountManager.getUser();
                    user.slogan = slogan;
                    AccountManager.saveUser(user);
                    // Guards against the activity having finished before the response arrives.
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadingDialog.dismiss();

                    Toast.makeText(getContext(), getResources().getString(R.string.toast_edit_bio_failed), Toast.LENGTH_SHORT).show();
                    volleyError.printStackTrace();
                }
            });
        }
    }

    /**
     * Factory method
     *
     * @param bundle data for arguments
     * @return the instance of the fragment
     */
    public static EditUserSloganFragment newInstance(Bundle bundle) {
        EditUserSloganFragment fragment = new EditUserSloganFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "edit_bio";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_user_slogan;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initView(View rootView, Bundle savedState) {
        super.initView(rootView, savedState);
        ButterKnife.bind(this, rootView);

        // A null or empty stored slogan leaves the field empty, which also keeps setSelection from
        // being called on a null string.
        if (!TextUtils.isEmpty(AccountManager.getUser().slogan)) {
            userSloganEditText.setText(AccountManager.getUser().slogan);
            userSloganEditText.setSelection(AccountManager.getUser().slogan.length());
        }
    }

    public boolean isSloganChanged() {
        String slogan = StringUtils.collapseSpaces(userSloganEditText.getText().toString().trim());
        // TextUtils.equals(null, "") is false, so with no stored slogan an empty field counts as
        // changed.
        return !TextUtils.equals(AccountManager.getUser().slogan, slogan);
    }

    @Override
    public void onResume() {
        // The keyboard is posted to the field with a 100 ms delay, so it is requested after
        // onResume has returned.
        super.onResume();
        // focus at the edit text
        userSloganEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput2(getActivity(), userSloganEditText);
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(getActivity(), userSloganEditText);
    }
}
