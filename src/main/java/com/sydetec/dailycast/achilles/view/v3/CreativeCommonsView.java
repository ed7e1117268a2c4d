/*
 * Draws a row of Creative Commons license icons: a leading cc icon, then one icon for each
 * hyphen-separated part of the license code passed to setLicense. setLicense splits the code and
 * requests a layout. onMeasure then sizes the view to fit that many square icons at the given
 * height, and onDraw lays them out left to right with iconPadding between them. Tapping the view
 * opens a license page whose address is built from the same code.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.util.AppRater;

public class CreativeCommonsView extends View {
    private String  license;
    private String[] licenseParts;

    private Rect iconBounds = new Rect();

    /**
     * Pixel gap around each icon. It also fixes the icon size, which is the view height minus
     * twice this value.
     */
    @BindDimen(R.dimen.cc_icon_padding)
    int iconPadding;

    @BindDrawable(R.drawable.ic_cc)
    Drawable ccIcon;

    @BindDrawable(R.drawable.ic_cc_by)
    Drawable byIcon;

    @BindDrawable(R.drawable.ic_cc_nc)
    Drawable ncIcon;

    @BindDrawable(R.drawable.ic_cc_nd)
    Drawable ndIcon;

    @BindDrawable(R.drawable.ic_cc_sa)
    Drawable saIcon;

    public CreativeCommonsView(Context context) {
        super(context);
    }

    public CreativeCommonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);
    }

    @OnClick
    void openCCUrl() {
        // Does nothing until a non-empty license has been set. Once one is set, the code is placed
        // into the path of the license address.
        if (!TextUtils.isEmpty(license)) {
            AppRater.openUrl(getContext(), String.format("http://creativecommons.org/licenses/%s/3.0/", license));
        }
    }

    public void setLicense(String license) {
        // Null or empty input is ignored, so any previous license and its parts are kept.
        if (!TextUtils.isEmpty(license)) {
            this.license = license;
            licenseParts = TextUtils.split(license, "-");
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until a license is set, the view measures like a plain View.
        if (licenseParts == null || licenseParts.length == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Example: "by-nc-sa" splits into 3 parts, giving 4 icons. With height 48 and
            // iconPadding 4, iconSize is 40 and width is 5*4 + 4*40 = 180. Both sizes are then
            // forced with EXACTLY.
            int icons = 1 + licenseParts.length;
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int iconSize = height - 2 * iconPadding;
            // one padding before each icon and one after the last
            int width = (icons + 1) * iconPadding + icons * iconSize;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int iconSize = getHeight() - 2 * iconPadding;

        iconBounds.left = iconPadding;
        iconBounds.top = iconPadding;
        iconBounds.right = iconBounds.left + iconSize;
        iconBounds.bottom = iconBounds.top + iconSize;
        ccIcon.setBounds(iconBounds);
        ccIcon.draw(canvas);

        if (licenseParts != null) {
            Drawable drawable;
            for (String part : licenseParts) {
                drawable = null;

                // Every part moves one slot to the right. With padding 4 and size 40, the cc icon
                // spans 4..44 and the parts start at 48, 92 and 136. A part other than by, nc, nd
                // or sa leaves its slot blank.
                iconBounds.left += iconPadding + iconSize;
                iconBounds.right = iconBounds.left + iconSize;
                if (TextUtils.equals(part, "by")) {
                    drawable = byIcon;
                } else if (TextUtils.equals(part, "nc")) {
                    drawable = ncIcon;
                } else if (TextUtils.equals(part, "nd")) {
                    drawable = ndIcon;
                } else if (TextUtils.equals(part, "sa")) {
                    drawable = saIcon;
                }

                if (drawable != null) {
                    drawable.setBounds(iconBounds);
                    drawable.draw(canvas);
                }
            }
        }
    }
}
