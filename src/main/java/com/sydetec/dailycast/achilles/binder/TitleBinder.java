package com.sydetec.dailycast.achilles.binder;

import android.view.View;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.mvc.binder.ViewBinder;
import com.sydetec.dailycast.mvc.model.BaseModel;

/**
 * Shows model.name, not a title field, in a TextView. The text color marks ownership: the red
 * resource for owned rows and v3_common_c2 otherwise. extract returns null.
 */
public class TitleBinder implements ViewBinder {

    @Override
    public int getViewId() {
        return R.id.title_view;
    }

    @Override
    public Object extract(BaseModel model) {
        return null;
    }

    @Override
    public void bind(View v, BaseModel model, int position) {
        final TextView titleView = (TextView) v;
        titleView.setText(model.name);
        // Both branches set a color, so a reused view never keeps the owned red.
        if(model.isOwned){
            titleView.setTextColor(v.getContext().getResources().getColor(R.color.v3_common_text_red));
        }else{
            titleView.setTextColor(v.getContext().getResources().getColor(R.color.v3_common_c2));
        }
    }
}
