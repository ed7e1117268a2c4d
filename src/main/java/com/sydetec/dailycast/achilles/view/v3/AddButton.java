/*
 * A toggle button inflated from view_add_btn that shows either a text label or an icon over a
 * background. The XML constructor reads six styleable attributes by index and applies them through
 * the public setters, so initViews must run first to create the child views. A click on the inner
 * button goes to an optional OnToggleListener, which can veto the change. Otherwise
 * setSelectedStatus flips the state, swaps the background and icon, and animates the icon.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiandaola.dailycast.R;

public class AddButton extends FrameLayout implements View.OnClickListener {

    private View button;
    private TextView text;
    private ImageView image;
    private boolean selected;
    private Context context;
    private boolean textType = true;
    private AddButton.OnToggleListener clickListener;
    private Resources resources;

    public AddButton(Context context) {
        super(context);
        this.initViews(context);
    }

    public AddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddButton, 0, 0);
        CharSequence textStr = typedArray.getText(0);
        // Each missing attribute falls back to a default resource, dimension or color. Text mode
        // defaults to true, which shows the text and hides the icon.
        int imgRes = typedArray.getResourceId(1, R.drawable.v3_button_following_3x);
        int bgRes = typedArray.getResourceId(2, R.drawable.bg_add_btn_selector);
        // The size is already in pixels, which is why setTextSize passes COMPLEX_UNIT_PX.
        float textSize = (float)typedArray.getDimensionPixelSize(3, this.resources.getDimensionPixelSize(R.dimen.v3_common_size_s4));
        int textColor = typedArray.getColor(4, this.resources.getColor(R.color.v3_common_c4));
        this.textType = typedArray.getBoolean(5, true);
        typedArray.recycle();
        this.setText(textStr);
        this.setTextColor(textColor);
        this.setTextSize(textSize);
        this.setImage(imgRes);
        this.setBackground(bgRes);
        this.setTextType(this.textType);
    }

    private void initViews(Context context) {
        this.context = context;
        this.resources = this.getResources();
        LayoutInflater.from(context).inflate(R.layout.view_add_btn, this);
        this.button = this.findViewById(R.id.add_btn);
        this.text = (TextView) this.findViewById(R.id.btn_text);
        this.image = (ImageView) this.findViewById(R.id.btn_img);
        this.button.setOnClickListener(this);
    }

    public void setSelectedStatus(boolean value) {
        this.selected = value;
        // Every call switches the button to icon mode, whatever text mode the XML set.
        this.setBackground(this.selected ? R.drawable.bg_add_btn_selected_grey : R.drawable.bg_add_btn_selector);
        this.setTextType(false);
        this.setImage(this.selected ? R.drawable.v3_button_following_3x : R.drawable.v3_button_follow_3x);
        if(this.selected) {
            // The icon shrinks from 1.5x to normal size over 200 ms. Type 1 is
            // Animation.RELATIVE_TO_SELF, so the 0.5 pivots mean the icon's centre.
            ScaleAnimation animation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, 1, 0.5f, 1, 0.5f);
            animation.setDuration(200L);
            this.image.startAnimation(animation);
        } else {
            this.image.clearAnimation();
        }

    }

    public void setTextType(boolean type) {
        // 8 and 0 are View.GONE and View.VISIBLE, so true shows only the text and false shows only
        // the icon.
        this.image.setVisibility(type?8:0);
        this.text.setVisibility(type?0:8);
    }

    public void setText(CharSequence value) {
        this.text.setText(value);
    }

    public void setTextSize(float size) {
        this.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextColor(int value) {
        this.text.setTextColor(value);
    }

    public void setBackground(int value) {
        this.button.setBackgroundResource(value);
    }

    public void setImage(int value) {
        this.image.setImageResource(value);
    }

    /**
     * This overload takes an OnToggleListener and leaves View's own click listener alone. Clicks
     * reach it through the inner button's listener, which initViews sets up.
     */
    public void setOnClickListener(AddButton.OnToggleListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener receives the state about to be set. Returning true consumes the click and
        // keeps the current state. Returning false, or having no listener, flips the state: with
        // selected false and a listener that returns false, setSelectedStatus(true) runs.
        if(v == this.button && (this.clickListener == null || !this.clickListener.onToggle(this, !this.selected))) {
            this.setSelectedStatus(!this.selected);
        }

    }

    public interface OnToggleListener {
        boolean onToggle(View view, boolean selected);
    }
}
