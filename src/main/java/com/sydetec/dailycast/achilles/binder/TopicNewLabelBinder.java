/*
 * Shows or hides the new label on a topic card from the model's isShowNew flag. It also hides the
 * label when TopicSubscribeManager reports a change to the topic bound last. extract returns the
 * model's topic.
 */
package com.sydetec.dailycast.achilles.binder;

import android.text.TextUtils;
import android.view.View;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.http.model.Topic;
import com.sydetec.dailycast.achilles.manager.favorite.TopicSubscribeManager;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class TopicNewLabelBinder implements ViewBinder{

    /**
     * Only the most recently bound view and topic are kept, so a listener callback can affect just
     * that one label.
     */
    private View view;
    private Topic topic;

    @Override
    public Object extract(BaseModel model) {
        return getTopic(model);
    }

    public TopicNewLabelBinder(){
        // Registered on construction; field initializers run before the constructor body, so
        // topicListener is already set here.
        TopicSubscribeManager.addListener(topicListener);
    }

    @Override
    public int getViewId() {
        return R.id.new_label;
    }

    public Topic getTopic(BaseModel model){
        return model.topic;
    }

    @Override
    public void bind(View view, BaseModel model, int position) {
        this.view = view;
        this.topic = getTopic(model);
        setNewLabelVisible(view, model.isShowNew);
    }

    private void setNewLabelVisible(View view, boolean isShowNew) {
        if(isShowNew) {
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }


    private final TopicSubscribeManager.TopicSubscribeListener topicListener = new TopicSubscribeManager.TopicSubscribeListener() {
        @Override
        public void onTopicChanged(String topicId) {
            // Ids are compared with TextUtils.equals, which tolerates nulls; before the first bind
            // the topic is null and the callback does nothing.
            if(topic!=null && TextUtils.equals(topicId, topic.id)) {
                setNewLabelVisible(view, false);
            }
        }
    };

}
