/*
 * Lets the user pick a magazine cover and returns it to the activity that started this one. The
 * activity hosts the cover list fragment and registers itself as the cover adapter's listener. A
 * selection is placed in a result intent under "magazineCover" with RESULT_OK, and then the
 * activity finishes.
 */
package com.sydetec.dailycast.achilles.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.MagazineCoverAdapter;
import com.sydetec.dailycast.achilles.fragment.magazine.MagazineCoverListFragment;
import com.sydetec.dailycast.achilles.http.model.MagazineCover;

public class MagazineCoverListActivity extends ToolbarActivity implements MagazineCoverAdapter.CoverListener {

    private MagazineCoverListFragment coverFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.magazine_cover_list_title);

        coverFragment = MagazineCoverListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, coverFragment, "magazine_cover_list").commit();
        // Registering right after the transaction means every selection in the fragment's cover
        // adapter reaches onCoverSelected.
        coverFragment.getCoverAdapter().setCoverListener(this);
    }

    @Override
    public void onCoverSelected(MagazineCover cover) {
        Intent intent = new Intent();
        // The cover goes into the result intent as an extra under "magazineCover". The caller
        // reads it from the result delivered with RESULT_OK.
        intent.putExtra("magazineCover", cover);
        setResult(RESULT_OK, intent);
        finish();
    }
}
