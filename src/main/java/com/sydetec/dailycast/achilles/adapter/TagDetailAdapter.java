/*
 * Shows a tag detail screen as one header row of clickable related tags followed by video and ad
 * rows. Adapter position 0 is always the header, bound to a TagContainer set through setTags.
 * Every later position p shows items[p - 1], so getItemViewType, onBindViewHolder and getItemCount
 * all apply this one-row offset. Tapping a tag in the header opens that tag's detail page and logs
 * a tag event; video rows hide their own tag view and log video events for the tag detail screen.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.binder.AdBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteBinder;
import com.sydetec.dailycast.achilles.binder.FavoriteViewBinder;
import com.sydetec.dailycast.achilles.binder.OverflowMenuBinder;
import com.sydetec.dailycast.achilles.binder.PlayButtonBinder;
import com.sydetec.dailycast.achilles.binder.VideoCoverBinder;
import com.sydetec.dailycast.achilles.binder.VideoTitleBinder;
import com.sydetec.dailycast.achilles.binder.ViewCountBinder;
import com.sydetec.dailycast.achilles.image.binder.CoverBinder;
import com.sydetec.dailycast.achilles.view.v3.AdViewContainer;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.binder.common.DurationBinder;
import com.sydetec.dailycast.mvc.binder.common.TitleBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class TagDetailAdapter extends BaseListAdapter {
    /**
     * Header, normal and ad are local view-type constants; only TYPE_AD is also matched against
     * BaseModel.type.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_AD = 3;

    /**
     * Null until setTags is called; the header row is bound with whatever this field holds at bind
     * time.
     */
    private TagContainer tagContainer;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Normal rows get the full video binder chain, TYPE_AD gets an ad container, and any other
        // type, in practice TYPE_HEADER, gets the tag header layout.
        if (viewType == TYPE_NORMAL) {
            // Video view.
            return new BinderViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_favorite_video, parent, false))
                    .addBinder(new CoverBinder())
                    .addBinder(new DurationBinder())
                    .addBinder(new ViewCountBinder())
                    .addBinder(new TagLayoutBinder())
                    .addBinder(new HiddenTagBinder()) // hide tag view
                    .addBinder(new TitleBinder())
                    .addBinder(new VideoTitleBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            // Title and cover clicks log the same play_click event that the play
                            // button sends.
                            Statistics.trackVideoEvent("video", "play_click", "tag detail",
                                    model.video);
                        }
                    })
                    .addBinder(new OverflowMenuBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackSimpleEvent("more", "click", "tag detail");
                        }
                    })
                    .addBinder(new VideoCoverBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackVideoEvent("video", "play_click", "tag detail",
                                    model.video);
                        }
                    })
                    .addBinder(new FavoriteBinder() {
                        @Override
                        public void onModelClick(BaseModel model) {
                            if (model.video != null) {
                                if (model.video.favorited) {
                                    Statistics.trackVideoEvent("video", "unfavorite", "tag detail",
                                            model.video);
                                } else {
                                    Statistics.trackVideoEvent("video", "favorite", "tag detail",
                                            model.video);
                                }
                            }
                        }
                    })
                    .addBinder(new FavoriteViewBinder())
                    .addBinder(new PlayButtonBinder() {
                        @Override
                        public int getViewId() {
                            // The play button binder listens on card_detail, and each click logs
                            // two video events.
                            return R.id.card_detail;
                        }

                        @Override
                        public void onModelClick(BaseModel model) {
                            Statistics.trackVideoEvent("play", "video", "tag detail", model.video);
                            Statistics.trackVideoEvent("video", "play_click", "tag detail",
                                    model.video);
                        }
                    });
        } else if (viewType == TYPE_AD) {
            // AD view.
            return new BinderViewHolder(AdViewContainer.inflateSmallCover(parent))
                    .addBinder(new AdBinder());
        } else {
            // Header view.
            return new BinderViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_tag_detail_header, parent, false))
                    .addBinder(new TagLayoutBinder());
        }
    }

    /**
     * Used to set the tag container object.
     * @param tags
     */
    public void setTags(List<BaseModel> tags) {
        // Replaces the container rather than editing it, then rebinds only row 0, the header.
        tagContainer = new TagContainer(tags);
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        if (position == 0) {
            type = TYPE_HEADER;
        } else {
            // Shifted by one for the header: with three items the count is 4, and position 2 reads
            // items[1].
            BaseModel model = getItem(position - 1);
            // Only an item whose type is TYPE_AD keeps its own type; any other item type,
            // including 1 or 2, maps to TYPE_NORMAL. As a side effect, an ad model gets the
            // adapter position stored, and that position includes the header offset.
            if (model.type == TYPE_AD) {
                model.position = position;
                type = model.type;
            }
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type to pick the header model; non-header rows reuse the same
        // minus-one offset.
        if (getItemViewType(position) == TYPE_HEADER) {
            ((BinderViewHolder) holder).bindModel(tagContainer, position);
        } else {
            ((BinderViewHolder) holder).bindModel(getItem(position - 1), position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds the header row, so the count is at least 1 even when items is null.
        return super.getItemCount() + 1;
    }

    /**
     * Tag container data model.
     */
    class TagContainer extends BaseModel {
        /**
         * The tag list shown by the header; each entry's title is displayed, and its tag field is
         * used for navigation.
         */
        public List<BaseModel> tags;

        public TagContainer(List<BaseModel> tags) {
            this.tags = tags;
        }
    }

    /**
     * Tag layout binder.
     */
    class TagLayoutBinder implements ViewBinder {
        @Override
        public Object extract(BaseModel model) {
            // Returns a fresh click action for the model rather than a displayed value.
            return createClickListener(model);
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            // Created before the null check. The cast inside accepts null, and the container is
            // only read when a tag is clicked.
            final ViewAction clickListener = createClickListener(model);
            if (model != null) {
                TagFlowLayout tagLayout = (TagFlowLayout) view;
                // The bound model must be a TagContainer, or this cast throws ClassCastException.
                final TagContainer container = (TagContainer) model;
                tagLayout.setAdapter(new TagAdapter<BaseModel>(container.tags) {
                    @Override
                    public View getView(FlowLayout parent, int position, BaseModel tag) {
                        // Each tag is inflated from flow_item_tag_detail and labelled with a hash
                        // sign, a space and its title; for example, a title of news shows as #
                        // news.
                        TextView tagView = (TextView) LayoutInflater.from(view.getContext())
                                .inflate(R.layout.flow_item_tag_detail, parent, false);
                        tagView.setText("# " + tag.title);

                        return tagView;
                    }
                });

                tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Stores the tag index on the clicked tag view, so the shared ViewAction
                        // can read it back through getTag in perform.
                        view.setTag(position);
                        clickListener.perform(view);
                        return false;
                    }
                });
            }
        }

        @Override
        public int getViewId() {
            return R.id.tag_layout;
        }

        /**
         * The returned action expects view.getTag() to hold an Integer index into container.tags,
         * as set in onTagClick.
         */
        public ViewAction createClickListener(BaseModel model) {
            final TagContainer container = (TagContainer) model;
            return new ViewAction() {
                @Override
                public void perform(View view) {
                    BaseModel tag = container.tags.get((Integer) view.getTag());
                    IntentRouter.startTagDetail(view.getContext(), tag.tag);
                    Statistics.trackTagEvent("tag_detail", "click", tag.tag);
                }
            };
        }
    }

    /**
     * Hides the tag view of video items.
     */
    class HiddenTagBinder implements ViewBinder {

        @Override
        public Object extract(BaseModel model) {
            return createClickListener(model);
        }

        @Override
        public void bind(View view, BaseModel model, int position) {
            // Hides tag_view on every bind, whatever the model.
            view.setVisibility(View.GONE);
        }

        @Override
        public int getViewId() {
            return R.id.tag_view;
        }

        public ViewAction createClickListener(BaseModel model) {
            // Returns no action, so extract yields null for this binder.
            return null;
        }


    }
}
