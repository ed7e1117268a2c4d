/*
 * Banner that slides in from above, shows one model's title and offers a delete control. While its
 * showing flag is false, every layout pass moves it up by its own height so it stays out of view.
 * showWithAnimation and hideWithAnimation move it to and from that offset over 220 ms, and they
 * set the flag only when the motion ends. slideOutAndRemove plays a slide-out animation and then
 * detaches the banner from its parent. Delete taps go to an OnDeleteListener with the current
 * model; onFinishInflate must run before setData.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.achilles.action.ActionDispatchAction;
import com.sydetec.dailycast.mvc.model.BaseModel;

public class FloatTopStick extends LinearLayout implements View.OnClickListener {

    /**
     * Called with the banner and its current model when the delete view is tapped; the callee
     * decides what happens to the banner.
     */
    public static interface OnDeleteListener {
        void onDelete(FloatTopStick topStick, BaseModel data);
    }

    private BaseModel data;
    private TextView titleView;
    private View deleteView;
    private OnDeleteListener listener;

    /**
     * Read in onLayout and changed only through setIsShowing, which the animation end callbacks
     * call.
     */
    private boolean showing;

    public FloatTopStick(Context context) {
        super(context);
    }

    public FloatTopStick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FloatTopStick create(ViewGroup parent) {
        return (FloatTopStick) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.view_float_top_stick, parent, false
        );
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title_view);
        deleteView = findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While not shown, every layout pass puts the view back at its full height above, so it
        // is out of sight until shown.
        if (!showing) {
            setTranslationY(-getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume touches so they don't reach views below
        return true;
    }

    public void setData(BaseModel data){
        this.data = data;
        // data must be non-null because its title is read directly.
        titleView.setText(data.title);
    }

    @Override
    public void onClick(View v) {
        // Any other view that uses this listener dispatches the model's action through
        // ActionDispatchAction instead.
        if (v == deleteView) {
            if (listener != null) {
                listener.onDelete(this, data);
            }
        } else {
            new ActionDispatchAction(data).perform(v);
        }
    }

    public void setIsShowing(boolean isShowing){
        this.showing = isShowing;
    }

    public boolean isShowing() {
        return showing;
    }

    public static void slideOutAndRemove(final FloatTopStick topStick) {
        if (topStick != null) {
            // Clears any pending or running view animation before the slide-out starts.
            topStick.clearAnimation();
            Animation slideOut = AnimationUtils.loadAnimation(topStick.getContext(), R.anim.slide_left_out);
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewParent parent = topStick.getParent();
                    // Removal waits for onAnimationEnd so the view stays attached while it slides
                    // out. If there is no parent, or the parent is not a ViewGroup, the banner
                    // stays where it is.
                    if(parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(topStick);
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            topStick.startAnimation(slideOut);
        }
    }

    public static void showWithAnimation(final FloatTopStick topStick) {
        // The flag changes only when the animation ends, so a second call during the slide-in
        // still passes this check and starts a new animation.
        if (topStick != null && !topStick.isShowing()) {
            topStick.clearAnimation();
            ViewCompat.animate(topStick).translationY(0.0F).setDuration(220L).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    topStick.setIsShowing(true);
                }
            });
        }
    }

    public static void hideWithAnimation(final FloatTopStick topStick) {
        if (topStick != null && topStick.isShowing()) {
            topStick.clearAnimation();
            // The target offset uses the current height, which matches the hidden position that
            // onLayout applies.
            ViewCompat.animate(topStick).translationY(-topStick.getHeight()).setDuration(220L).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    topStick.setIsShowing(false);
                }
            });
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }
}
