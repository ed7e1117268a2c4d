/*
 * Lays out up to three magazine tiles side by side, each one third of the screen width, and
 * rebuilds them on every setData call. Each tile shows the magazine's cover image, or else a solid
 * cover colour, together with the magazine title and the owner's name. Clicking a tile passes the
 * tile view and its model to the listener set by setOnItemClickListener.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.view.ReSizeDailyCastImageView;
import com.sydetec.dailycast.achilles.util.DisplayUtils;
import com.sydetec.dailycast.mvc.model.BaseModel;

import java.util.List;

public class MagazineContainer extends LinearLayout {

    private OnItemClickListener listener;

    public MagazineContainer(Context context) {
        this(context, null);
    }

    public MagazineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Old tiles are removed first, so each call replaces the row rather than adding to it.
     */
    public void setData(List<BaseModel> data) {
        this.removeAllViews();
        // The tile count is the smaller of three and the list size: 5 models give 3 tiles, 2 give
        // 2, and an empty list gives none.
        int maxCount = 3;
        if (data.size() > maxCount) {
            maxCount = 3;
        } else {
            maxCount = data.size();
        }
        for (int i = 0; i < maxCount; i++) {
            final BaseModel model = data.get(i);
            View view = LayoutInflater.from(getContext())
                                      .inflate(R.layout.item_view_magazine, null);
            ReSizeDailyCastImageView magazineCover =
                    (ReSizeDailyCastImageView) view.findViewById(R.id.magazine_cover);
            MagazineCoverFrameView magazineCoverFrame =
                    (MagazineCoverFrameView) view.findViewById(R.id.magazine_cover_frame);
            // When magazineCover is null, or it has neither an image URL nor a colour, the cover
            // view keeps whatever the inflated layout shows.
            if (model.magazineCover != null) {
                // 优先使用封面图片，否则使用封面颜色
                if (model.magazineCover.image != null &&
                        !TextUtils.isEmpty(model.magazineCover.image.url)) {
                    ImageManager.displayMagazineCover(magazineCover, model.magazineCover.image);
                } else if (!TextUtils.isEmpty(model.magazineCover.color)) {
                    ColorDrawable colorDrawable = null;
                    try {
                        // Color.parseColor throws IllegalArgumentException for strings it cannot
                        // parse, and the catch then falls back to the default colour resource.
                        colorDrawable = new ColorDrawable(Color.parseColor(model.magazineCover.color));
                    } catch (Exception e) {
                        colorDrawable = new ColorDrawable(Color.parseColor(getResources().getString(R.string.magazine_default_color)));
                    }
                    if (colorDrawable != null) {
                        magazineCover.setImageDrawable(colorDrawable);
                    }
                }
            }

            magazineCoverFrame.setTitle(model.magazine.title);
            if (model.user != null) {
                magazineCoverFrame.setSubTitle(model.user.name);
            }
            // The context is cast to Activity, so this view must sit in an Activity. For example,
            // a 1080 px wide screen gives tiles 360 px wide.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    DisplayUtils.getScreenWidth((Activity) getContext()) / 3,
                    LayoutParams.WRAP_CONTENT
            );
            view.setLayoutParams(layoutParams);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setData still receives
                    // clicks; each tile's model is captured when the tile is built.
                    if (listener != null) {
                        listener.onItemClick(v, model);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, BaseModel model);
    }
}
