/*
 * Builds a one-row adapter from a title binder, a cover binder and a clickable binder, then binds
 * one model through RecyclerView.Adapter's public createViewHolder and bindViewHolder. The test
 * checks that the title text is set and that a Glide request was started for the cover. It also
 * checks that one click on the cover is reported to both the binder's onModelClick and the
 * ViewAction it extracted, in that order. Both callbacks append to the shared events list, whose
 * toString the final assertion compares. The test runs under a plain Application.
 */
package com.sydetec.dailycast.mvc.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.adapter.BaseListAdapter;
import com.sydetec.dailycast.achilles.http.model.Image;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BinderListAdapterTest {

    /**
     * Both anonymous callbacks append here, so the order of entries records the order in which
     * they ran.
     */
    private final List<String> events = new ArrayList<>();

    /** A row the way the app's list adapters build theirs: binders by view id on a BinderViewHolder. */
    private class RowAdapter extends BaseListAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            TextView title = new TextView(parent.getContext());
            title.setId(R.id.title_view);
            ImageView cover = new ImageView(parent.getContext());
            cover.setId(R.id.cover_view);
            row.addView(title);
            row.addView(cover);
            // The child views carry R.id.title_view and R.id.cover_view because the binders are
            // attached to views by id. This ClickableBinder names cover_view, so a click on the
            // cover triggers it.
            return new BinderViewHolder(row)
                    .addBinder(new TitleBinder())
                    .addBinder(new CoverBinder())
                    .addBinder(new ClickableBinder() {
                        @Override
                        public Object extract(final BaseModel model) {
                            return new ViewAction() {
                                @Override
                                public void perform(View view) {
                                    events.add("open " + model.title);
                                }
                            };
                        }

                        @Override
                        public void onModelClick(BaseModel model) {
                            events.add("click " + model.title);
                        }

                        @Override
                        public int getViewId() {
                            return R.id.cover_view;
                        }
                    });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BinderViewHolder) holder).bindModel(getItem(position), position);
        }
    }

    @Test
    public void rowShowsTitleLoadsCoverAndReportsClick() {
        BaseModel model = new BaseModel();
        model.title = "Night drive";
        model.cover = new Image();
        // The test only checks that a request was started for this URL, not that an image came
        // back.
        model.cover.url = "http://127.0.0.1:1/cover.jpg";
        // A short colour form that Color.parseColor can't read.
        model.coverColor = "#fff";
        List<BaseModel> items = new ArrayList<>();
        items.add(model);
        RowAdapter adapter = new RowAdapter();
        adapter.setItems(items);

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // The RecyclerView only supplies the parent and its context; the holder is never attached
        // to it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);

        assertEquals("Night drive", ((TextView) holder.itemView.findViewById(R.id.title_view)).getText().toString());
        ImageView cover = (ImageView) holder.itemView.findViewById(R.id.cover_view);
        // Glide keeps the request it started for a view as the view's tag.
        assertTrue(cover.getTag() instanceof Request);
        cover.performClick();
        // The expected string fixes the order: onModelClick is recorded before the extracted
        // action's perform.
        assertEquals("[click Night drive, open Night drive]", events.toString());
    }
}
