/*
 * Shows a hint page for a magazine. It keeps the layout's hint text unless the signed-in user owns
 * the magazine, in which case an owner-specific string is shown. The magazine comes from the
 * "magazine" argument set by newInstance; the views are bound in initView and released in
 * onDestroyView.
 */
package com.sydetec.dailycast.achilles.fragment.mag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.account.AccountManager;
import com.sydetec.dailycast.achilles.http.model.Magazine;

public class EmptyFragment extends BaseMagazineFragment {

    @Bind(R.id.hint_text_view)
    TextView hintTextView;

    public static EmptyFragment newInstance(Magazine magazine) {
        Bundle args = new Bundle();
        args.putSerializable("magazine", magazine);
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        // No page name is reported for this page.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mag_empty;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);

        Magazine magazine = (Magazine) getArguments().getSerializable("magazine");

        // Because of the short-circuit, magazine.user is read only when someone is signed in, and
        // then the magazine and its user must be non-null. In every other case the layout's hint
        // stays.
        if (AccountManager.getUser() != null && AccountManager.getUser().id.equals(magazine.user.id)) {
            hintTextView.setText(R.string.magazine_card_video_empty_hint_me);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the parent's teardown clears hintTextView, so nothing should use it
        // after this point.
        ButterKnife.unbind(this);
    }
}
