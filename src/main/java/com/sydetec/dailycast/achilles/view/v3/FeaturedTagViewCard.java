/*
 * Card showing featured tags in a GridView, three per row. setDatas keeps only complete rows of
 * three from the input, stores them in the shared items list and tells the inner adapter to
 * refresh; the adapter reads that list for its count, items and cells. Each cell shows the tag's
 * cover image and splits its title on spaces across up to three text lines. Tapping the cover logs
 * the tap and opens that tag's detail page. The grid and adapter are created in onFinishInflate,
 * so setDatas needs an inflated view.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of featured tags.
 */
public class FeaturedTagViewCard extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;
    private GridView gridView;
    private TagAdapter adapter;
    /**
     * Backing list read by TagAdapter and replaced wholesale in setDatas.
     */
    private List<BaseModel> items = new ArrayList<>();

    public FeaturedTagViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }


    private void initContext(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initGridView();
    }

    private void initGridView() {
        gridView = (GridView) findViewById(R.id.card_user_grid_container);
        adapter = new TagAdapter();
        gridView.setAdapter(adapter);
    }

    public void setDatas(List<BaseModel> datas) {
        List<BaseModel> showDatas = new ArrayList<>();
        // Integer division keeps only full rows: 7 items give 2 rows, so the first 6 are shown,
        // and fewer than 3 items hide the card. datas must be non-null.
        int verticalNum = datas.size() / 3;
        // When the card is hidden, items and the adapter are left as they were.
        if (verticalNum == 0) {
            setVisibility(GONE);
            showDatas.clear();
        } else {
            if (verticalNum >= 1) {
                showDatas.clear();

                for (int i = 0; i < verticalNum * 3; i++) {
                    showDatas.add(datas.get(i));
                }
            }
            setVisibility(VISIBLE);
            items.clear();
            items.addAll(showDatas);
            // Makes the GridView query getCount and getView again for the new items.
            adapter.notifyDataSetChanged();
        }
    }

    private class TagAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            final View view = inflater.inflate(R.layout.view_featured_tag_item, parent, false);
            final ReSizeDailyCastImageView imageView = (ReSizeDailyCastImageView) view.findViewById(R.id.cover_view);

            final TextView autoText1 = (TextView) view.findViewById(R.id.auto_text1);
            final TextView autoText2 = (TextView) view.findViewById(R.id.auto_text2);
            final TextView autoText3 = (TextView) view.findViewById(R.id.auto_text3);
            final BaseModel model = (BaseModel) getItem(position);
            // The listener captures this position's model, so a tap logs that model's id and tag
            // and opens the detail page for that tag.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Statistics.trackTagEvent("explore", "featured_tags", model.id, model.tag);
                    IntentRouter.startTagDetail(getContext(), model.tag);
                }
            });

            if (model != null) {
                ImageManager.displayMagazineCoverFallback(imageView, model.cover);
            }
            if (model != null && !TextUtils.isEmpty(model.title)) {
                // After trimming, the title is split on single spaces. "a b" gives {"a","b"},
                // shown on the second and third lines. "a b c d" shows a, b and c and drops d.
                // Consecutive spaces produce empty parts that still count.
                String strs[] = model.title.trim().split(" ");
                if(strs == null || strs.length <= 0) {
                    autoText1.setVisibility(GONE);
                    autoText2.setVisibility(GONE);
                    autoText3.setVisibility(VISIBLE);
                    autoText3.setText(model.title.trim());
                }else{
                    // Fewer words fill the lower lines first: one word uses only the third line,
                    // and two words use the second and third.
                    if(strs.length == 1) {
                        autoText1.setVisibility(GONE);
                        autoText2.setVisibility(GONE);
                        autoText3.setVisibility(VISIBLE);
                        autoText3.setText(strs[0]);
                    } else if(strs.length == 2) {
                        autoText3.setVisibility(VISIBLE);
                        autoText2.setVisibility(VISIBLE);
                        autoText1.setVisibility(GONE);
                        autoText2.setText(strs[0]);
                        autoText3.setText(strs[1]);
                    } else if(strs.length >= 3) {
                        autoText3.setVisibility(VISIBLE);
                        autoText2.setVisibility(VISIBLE);
                        autoText1.setVisibility(VISIBLE);
                        autoText1.setText(strs[0]);
                        autoText2.setText(strs[1]);
                        autoText3.setText(strs[2]);
                    }
                }
            }

            return view;
        }
    }

}
