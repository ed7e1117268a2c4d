/*
 * Turns a list of activity entries into RecyclerView rows. Each row is one inflated
 * list_item_activity layout filled by a chain of binders. onBindViewHolder stores the adapter
 * position on the model before binding, and the click action later uses that position both as the
 * key in seenPositions and as the row to refresh. A click first logs an event by icon type, then
 * marks a newly created entry as seen, then opens a detail page or plays a video according to the
 * activity type.
 */
package com.sydetec.dailycast.achilles.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.action.VideoPlayAction;
import com.sydetec.dailycast.achilles.binder.ActivityContentBinder;
import com.sydetec.dailycast.achilles.binder.ActivityDateBinder;
import com.sydetec.dailycast.achilles.binder.ActivitySubIconBinder;
import com.sydetec.dailycast.achilles.binder.RedSpotBinder;
import com.sydetec.dailycast.achilles.cache.AppPrefs;
import com.sydetec.dailycast.achilles.image.binder.ActivityIconBinder;
import com.sydetec.dailycast.mvc.action.ViewAction;
import com.sydetec.dailycast.mvc.binder.BinderViewHolder;
import com.sydetec.dailycast.mvc.binder.ClickableBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;
import com.sydetec.dailycast.statistics.Statistics;

import java.util.HashSet;
import java.util.Set;

public class ActivityAdapter extends BaseListAdapter {
    /**
     * Positions already marked as seen after a click. The same set is given to RedSpotBinder, so
     * both see the same marks.
     */
    private Set<Integer> seenPositions = new HashSet<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout and binder chain, since viewType is not read here.
        return new BinderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_activity, parent, false))
                .addBinder(new ActivityIconBinder())
                .addBinder(new ActivitySubIconBinder())
                .addBinder(new ActivityContentBinder())
                .addBinder(new ActivityDateBinder())
                .addBinder(new RedSpotBinder(seenPositions))
                .addBinder(new ClickableBinder() {
                    @Override
                    public Object extract(BaseModel model) {
                        // Builds a new ViewAction for the given model on each call; the action
                        // reads the model's state when it is performed, not when it is built.
                        return createAction(model);
                    }

                    @Override
                    public void onModelClick(BaseModel model) {
                        // model.activity and its iconType must be non-null here, since a Java
                        // switch on a null enum throws NullPointerException; icon types other than
                        // EXP, SYSTEM and USER log nothing.
                        switch (model.activity.iconType) {
                            case EXP:
                                Statistics.trackSimpleEvent("activity", "click", "exp_statement");
                                break;
                            case SYSTEM:
                                Statistics.trackSimpleEvent("activity", "click", "system");
                                break;
                            case USER:
                                Statistics.trackSimpleEvent("activity", "click", "user");
                                break;
                        }
                    }

                    @Override
                    public int getViewId() {
                        // Ties this clickable binder to root_view, the whole row layout.
                        return R.id.root_view;
                    }

                    public ViewAction createAction(final BaseModel model) {
                        return new ViewAction() {
                            @Override
                            public void perform(View view) {
                                // Mark item as seen item.
                                if (model.activity != null) {
                                    long lastViewTime = AppPrefs.getActivityLastViewTime();
                                    // An entry counts as new only if it was created after the last
                                    // stored view time and its position is not yet marked. For
                                    // example, with a last view time of 1000, createdAt 1500 and
                                    // position 3 absent from the set, position 3 is added, isNew
                                    // is cleared and row 3 is rebound; a second click finds 3 in
                                    // the set and skips the refresh.
                                    if (model.activity.createdAt > lastViewTime
                                            && !seenPositions.contains(model.position)) {
                                        seenPositions.add(model.position);
                                        model.activity.isNew = false;
                                        // Qualified so the call reaches the enclosing adapter from
                                        // inside the nested anonymous classes; rebinding the row
                                        // lets the binders redraw it with isNew now false.
                                        ActivityAdapter.this.notifyItemChanged(model.position);
                                    }
                                }

                                // Clicking to navigate to detail page.
                                if (model.activity != null && model.activity.type != null) {
                                    // Each case opens its page only when its target object is
                                    // non-null; a null type skips navigation entirely, and types
                                    // without a case do nothing.
                                    switch (model.activity.type) {
                                        case MAGAZINE:
                                            if (model.activity.magazine != null) {
                                                IntentRouter.startMagazineDetail(view.getContext(),
                                                        model.activity.magazine);
                                            }
                                            break;
                                        case TAG:
                                            if (model.activity.tag != null) {
                                                IntentRouter.startTagDetail(view.getContext(),
                                                        model.activity.tag);
                                            }
                                            break;
                                        case USER:
                                            if (model.activity.user != null) {
                                                IntentRouter.startPeople(view.getContext(),
                                                        model.activity.user);
                                            }
                                            break;
                                        case VIDEO:
                                            // Plays only when the video has play info with a
                                            // non-empty url.
                                            if (model.activity.video != null
                                                    && model.activity.video.playInfo != null
                                                    && !TextUtils.isEmpty(model.activity.video.playInfo.url)) {
                                                // Playing video.
                                                VideoPlayAction action = new VideoPlayAction(model.activity.video);
                                                action.perform(view);
                                            }
                                            break;
                                    }
                                }
                            }
                        };
                    }
                });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseModel model = getItem(position);
        // The position must be stored before bindModel, so the binders and the later click action
        // see the current adapter position.
        model.position = position;
        ((BinderViewHolder) holder).bindModel(model, position);
    }
}
