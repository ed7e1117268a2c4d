/*
 * Follow toggle built from the status_button layout. The constructor keeps its follow and
 * following child layouts, and updateState shows or hides only the following layout; followLayout
 * is never changed here. On Lollipop and later, when the change is animated and the view is
 * attached, it plays a circular reveal or conceal from the center; otherwise visibility changes at
 * once. hideAnimator records the latest hide so that an older hide cannot make the view invisible
 * after a later reveal.
 */
package com.sydetec.dailycast.achilles.view.v3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jiandaola.dailycast.R;

public class StatusButton extends FrameLayout {
    private LinearLayout followLayout;
    private LinearLayout followingLayout;
    private Animator hideAnimator;

    public StatusButton(Context context) {
        this(context, null);
    }

    public StatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so the root's XML layout params are dropped and addView applies
        // the FrameLayout defaults.
        View layout = LayoutInflater.from(context).inflate(R.layout.status_button, null, false);
        followLayout = (LinearLayout) layout.findViewById(R.id.layout_follow);
        followingLayout = (LinearLayout) layout.findViewById(R.id.layout_following);
        addView(layout);
    }

    public void setFollowState(boolean followed) {
        // Switches state without animation, for setting the initial state when binding.
        updateState(followed, false);
    }

    public void updateState(boolean followed, boolean animate) {
        if (followed) {
            revealView(followingLayout, animate);
        } else {
            hideView(followingLayout, animate);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void revealView(View view, boolean animate) {
        // Clearing this makes any hide animation still running skip its INVISIBLE step when it
        // ends, so the reveal wins.
        hideAnimator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && animate && view.isAttachedToWindow()) {
            int cx = view.getWidth() / 2;
            int cy = view.getHeight() / 2;
            int startRadius = 0;
            // A 200x80 view reveals from radius 0 up to 200.
            int endRadius = Math.max(view.getWidth(), view.getHeight());
            try {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius);
                view.setVisibility(VISIBLE);
                anim.start();
            } catch (Exception e) {
                // If creating the reveal throws, setVisibility is never reached, so the view keeps
                // its previous visibility.
                e.printStackTrace();
            }
        } else {
            view.setVisibility(VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideView(final View view, boolean animate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && animate && view.isAttachedToWindow()) {
            int cx = view.getWidth() / 2;
            int cy = view.getHeight() / 2;
            // Starts from the width alone, not the larger side, and shrinks to 0.
            int startRadius = view.getWidth();
            int endRadius = 0;
            try {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius);
                hideAnimator = anim;
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Only the most recent hide may set INVISIBLE; a reveal in between clears
                        // hideAnimator, so this check fails.
                        if (hideAnimator == animation) {
                            view.setVisibility(INVISIBLE);
                        }
                    }
                });
                anim.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view.setVisibility(INVISIBLE);
        }
    }
}
