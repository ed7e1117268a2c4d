/*
 * Edits the account's display name. initView fills the field with the stored name and makes the
 * keyboard's done action call saveUserName. saveUserName normalizes and validates the text, sends
 * it to the server, and on success saves it locally and finishes the host activity with RESULT_OK.
 * isNameChanged applies the same normalization, so unchanged input sends nothing. onResume shows
 * the soft keyboard and onPause hides it.
 */
package com.sydetec.dailycast.achilles.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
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
 * Edit user Name
 */
public class EditUserNameFragment extends BaseTrackedFragment {
    @Bind(R.id.text_input)
    TextInputLayout mTextInputLayout;
    @Bind(R.id.edit_username)
    EditText mEditUserNameView;

    /**
     * Returns silently when nothing has changed; otherwise, input that fails the check below shows
     * an error on the input layout and stops.
     */
    public void saveUserName() {
        if (!isNameChanged()) {
            return;
        }

        String name = mEditUserNameView.getText().toString().trim();
        // Only text accepted by StringUtils.isAlphanumeric continues, and it is then passed
        // through collapseSpaces; anything else sets the error text and returns.
        if (StringUtils.isAlphanumeric(name)) {
            name = StringUtils.collapseSpaces(name);
        } else {
            mTextInputLayout.setError(getResources().getString(R.string.toast_format_username_incorrect));
            return;
        }

        // The limit of 20 characters is measured on the trimmed field text; above it the method
        // ends without a request or a message.
        if (mEditUserNameView.getText().toString().trim().length() <= 20) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            // A final copy is needed because the anonymous listener below captures it.
            final String newName = name;
            DailyCastAPI.updateUsername(this, AccountManager.getUser().id, name, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loadingDialog.dismiss();

                    // update current user's name
                    User user = AccountManager.getUser();
                    // The local user is updated only after the server accepts the new name;
                    // EditProfileFragment reads this saved name when the activity returns.
                    user.name = newName;
                    AccountManager.saveUser(user);

                    // The activity may be gone by the time the response arrives, so each use of it
                    // is guarded.
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadingDialog.dismiss();
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), getResources().getString(R.string.toast_edit_username_failed), Toast.LENGTH_SHORT).show();
                    }
                    volleyError.printStackTrace();
                }
            });
        }
    }

    @Override
    public String getPageName() {
        return "edit_username";
    }

    /**
     * Factory method
     *
     * @param bundle data for arguments
     * @return the instance of the fragment
     */
    public static EditUserNameFragment newInstance(Bundle bundle) {
        EditUserNameFragment fragment = new EditUserNameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_username;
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

        mEditUserNameView.setText(AccountManager.getUser().name);
        // setSelection moves the cursor after the existing name, and the catch keeps a null stored
        // name, which throws on length(), from breaking initView.
        try {
            mEditUserNameView.setSelection(AccountManager.getUser().name.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mEditUserNameView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only IME_ACTION_DONE triggers a save and is reported as handled; any other
                // action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveUserName();

                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Normalizes exactly like saveUserName, so a field holding the stored name plus trailing
     * spaces counts as unchanged; text failing isAlphanumeric is only trimmed before comparing.
     */
    public boolean isNameChanged() {
        String name = mEditUserNameView.getText().toString().trim();
        if (StringUtils.isAlphanumeric(name)) {
            name = StringUtils.collapseSpaces(name);
        }

        return !TextUtils.equals(AccountManager.getUser().name, name);
    }

    @Override
    public void onResume() {
        // The keyboard is posted to the field with a 100 ms delay, so it is requested after
        // onResume has returned.
        super.onResume();
        // focus at the edit text
        mEditUserNameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput2(getActivity(), mEditUserNameView);
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground, pairing with the show in
        // onResume.
        KeyboardUtils.hideSoftInput(getActivity(), mEditUserNameView);
    }
}
