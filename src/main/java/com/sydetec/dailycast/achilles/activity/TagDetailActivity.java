package com.sydetec.dailycast.achilles.activity;

import android.os.Bundle;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.fragment.TagDetailFragment;
import com.sydetec.dailycast.achilles.http.model.Tag;

/**
 * Hosts TagDetailFragment for the "tag" extra, titled with the tag's name.
 */
public class TagDetailActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tag tag = (Tag) getIntent().getSerializableExtra("tag");
        if (tag != null) {
            setTitle(tag.name);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, TagDetailFragment.newInstance(getIntent().getExtras()), "tag_detail")
                .commit();
    }
}
