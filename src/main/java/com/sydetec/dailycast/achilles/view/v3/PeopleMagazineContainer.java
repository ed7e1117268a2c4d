/*
 * Lays out up to six magazine tiles as rows of three stacked vertically; each tile shows a cover
 * image, a title, the owner's name and a private badge. setData rebuilds everything from scratch
 * and hands each row its slice of the list to fillRow. fillRow inflates one tile per model, sizes
 * it to a third of the screen width minus 20dp, and routes clicks to the registered
 * OnItemClickListener along with the tile's model.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.achilles.util.DisplayUtils;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class PeopleMagazineContainer extends LinearLayout{

    private OnItemClickListener itemClickListener;

    public PeopleMagazineContainer(Context context) {
        this(context, null);
    }

    public PeopleMagazineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * Old rows are cleared first, so an empty list leaves the container empty.
     */
    public void setData(List<BaseModel> models) {
        removeAllViews();

        if(models.size() == 0) {
            return;
        }

        // size is the model count capped at six; for example, 8 models give size 6 and 2 models
        // give size 2.
        int size = 6;
        if(models.size() <= 3){
            size = models.size();
        }else if(models.size() <= 6){
            size = models.size();
        }

        // More than three tiles need a second row. Row 0 takes models 0 to 2 and row 1 takes
        // models from 3 up to size. With 5 models, row 0 gets subList(0, 3) and row 1 gets
        // subList(3, 5).
        int rows = size > 3? 2:1;

        for(int lp = 0; lp<rows; lp++){
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            fillRow(rowLayout, models.subList(lp * 3,
                    size > 3 && lp ==0? 3:size));
            addView(rowLayout);
        }
    }

    private void fillRow(LinearLayout rowLayout, List<BaseModel> subList) {
        for(int k =0; k<subList.size(); k++){
            final BaseModel model = subList.get(k);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_magazine, null);
            ImageView privateIcon = (ImageView) view.findViewById(R.id.magazine_private);
            ReSizeDailyCastImageView coverView = (ReSizeDailyCastImageView) view.findViewById(R.id.magazine_cover);
            MagazineCoverFrameView coverFrameView= (MagazineCoverFrameView)view.findViewById(R.id.magazine_cover_frame);


            ImageManager.displayMagazineCover(coverView, model.magazineCover.image);
            coverFrameView.setTitle(model.title);
            privateIcon.setVisibility(model.isPrivate? VISIBLE:GONE);

            if(model.user != null) {
                coverFrameView.setSubTitle(model.user.name);
            }

            // getContext() must be an Activity for the screen-width lookup. Three tiles share the
            // width left after 20dp, each taking a third of it.
            LayoutParams params = new LayoutParams((DisplayUtils.getScreenWidth((Activity) getContext())
                    - DisplayUtils.dpToPx(getContext(),20.0F))/3, LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so setting it after setData still takes
                    // effect.
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(view, model);
                    }
                }
            });

            rowLayout.addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, BaseModel model);
    }


}
