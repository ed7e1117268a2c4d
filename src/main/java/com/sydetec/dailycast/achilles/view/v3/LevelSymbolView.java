/*
 * Row of up to three icons showing a level from 0 to 10. showLevel makes all three icons visible,
 * applies the given gravity, then picks images by level: 1 to 3 use stars, 4 to 6 diamonds and 7
 * to 9 crowns, with icons lit according to the level's place in its group of three, while 10 shows
 * a single ruby. Unlit icons keep their disabled image when inverseGray is true and are hidden
 * otherwise. The icons are bound in onFinishInflate, so showLevel needs an inflated view.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiandaola.dailycast.R;

public class LevelSymbolView extends LinearLayout {

    @Bind(R.id.star_one)
    ImageView starOne;
    @Bind(R.id.star_two)
    ImageView starTwo;
    @Bind(R.id.star_three)
    ImageView starThree;

    public LevelSymbolView(Context context) {
        // Passes null attributes so both constructors share one path.
        this(context, null);
    }

    public LevelSymbolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Levels outside 0 to 10 fall to the default branch: all three icons stay visible with
     * whatever images they had before.
     */
    public void showLevel(int level, int gravity, boolean inverseGray) {
        // Reset first because the branches below only hide icons; without this, an icon hidden by
        // an earlier call would stay gone.
        starOne.setVisibility(VISIBLE);
        starTwo.setVisibility(VISIBLE);
        starThree.setVisibility(VISIBLE);
        setGravity(gravity);  //左对齐还是右对齐
        // Example: level 5 lights two diamonds and sets the third to its disabled image; with
        // inverseGray false the third is hidden, leaving two icons.
        switch (level) {
            case 4:
                starOne.setImageResource(R.mipmap.ic_level_diamond);
                starTwo.setImageResource(R.mipmap.ic_level_diamond_disable);
                starThree.setImageResource(R.mipmap.ic_level_diamond_disable);
                // With inverseGray true the greyed icons stay, so the row keeps three icons.
                starTwo.setVisibility(inverseGray ? VISIBLE : GONE);
                starThree.setVisibility(inverseGray ? VISIBLE : GONE);
                break;
            case 5:
                starOne.setImageResource(R.mipmap.ic_level_diamond);
                starTwo.setImageResource(R.mipmap.ic_level_diamond);
                starThree.setImageResource(R.mipmap.ic_level_diamond_disable);
                starThree.setVisibility(inverseGray ? VISIBLE : GONE);
                break;
            case 6:
                starOne.setImageResource(R.mipmap.ic_level_diamond);
                starTwo.setImageResource(R.mipmap.ic_level_diamond);
                starThree.setImageResource(R.mipmap.ic_level_diamond);
                break;
            case 1:
                starOne.setImageResource(R.mipmap.ic_level_star);
                starTwo.setImageResource(R.mipmap.ic_level_star_disable);
                starThree.setImageResource(R.mipmap.ic_level_star_disable);
                starTwo.setVisibility(inverseGray ? VISIBLE : GONE);
                starThree.setVisibility(inverseGray ? VISIBLE : GONE);
                break;
            case 2:
                starOne.setImageResource(R.mipmap.ic_level_star);
                starTwo.setImageResource(R.mipmap.ic_level_star);
                starThree.setImageResource(R.mipmap.ic_level_star_disable);
                starThree.setVisibility(inverseGray ? VISIBLE : GONE);

                break;
            case 3:
                starOne.setImageResource(R.mipmap.ic_level_star);
                starTwo.setImageResource(R.mipmap.ic_level_star);
                starThree.setImageResource(R.mipmap.ic_level_star);
                break;
            case 7:
                starOne.setImageResource(R.mipmap.ic_level_crown);
                starTwo.setImageResource(R.mipmap.ic_level_crown_disable);
                starThree.setImageResource(R.mipmap.ic_level_crown_disable);
                starTwo.setVisibility(inverseGray ? VISIBLE : GONE);
                starThree.setVisibility(inverseGray ? VISIBLE : GONE);
                break;
            case 8:
                starOne.setImageResource(R.mipmap.ic_level_crown);
                starTwo.setImageResource(R.mipmap.ic_level_crown);
                starThree.setImageResource(R.mipmap.ic_level_crown_disable);
                starThree.setVisibility(inverseGray ? VISIBLE : GONE);
                break;
            case 9:
                starOne.setImageResource(R.mipmap.ic_level_crown);
                starTwo.setImageResource(R.mipmap.ic_level_crown);
                starThree.setImageResource(R.mipmap.ic_level_crown);
                break;
            case 10:
                // Only the first icon's image is set. The other two are always hidden.
                starOne.setImageResource(R.mipmap.ic_level_ruby);
                starTwo.setVisibility(GONE);
                starThree.setVisibility(GONE);
                break;
            // Level 0 uses disabled stars everywhere; with inverseGray false even the first icon
            // is hidden, so the row shows nothing.
            case 0:
                starOne.setImageResource(R.mipmap.ic_level_star_disable);
                starTwo.setImageResource(R.mipmap.ic_level_star_disable);
                starThree.setImageResource(R.mipmap.ic_level_star_disable);
                starOne.setVisibility(inverseGray ? VISIBLE : GONE);
                starTwo.setVisibility(inverseGray ? VISIBLE : GONE);
                starThree.setVisibility(inverseGray ? VISIBLE : GONE);
                break;
            default:
                break;
        }
    }
}
