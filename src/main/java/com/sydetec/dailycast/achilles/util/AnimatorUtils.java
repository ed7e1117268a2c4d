package com.sydetec.dailycast.achilles.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Stops and creates animators of both animation libraries the views use.
 */
public class AnimatorUtils {

    /**
     * Null-safe; the listeners are removed first, so they hear nothing of the cancel.
     */
    public static void cancel(com.nineoldandroids.animation.ValueAnimator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * A one-second attention "tada": the view shrinks a little, then grows while it wobbles by
     * intensity times 3 degrees either way, and settles back.
     */
    public static ObjectAnimator createAnimator(View view, float intensity) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        float angle = 3f * intensity;
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -angle), Keyframe.ofFloat(.2f, -angle),
                Keyframe.ofFloat(.3f, angle), Keyframe.ofFloat(.4f, -angle), Keyframe.ofFloat(.5f, angle),
                Keyframe.ofFloat(.6f, -angle), Keyframe.ofFloat(.7f, angle), Keyframe.ofFloat(.8f, -angle),
                Keyframe.ofFloat(.9f, angle), Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation).setDuration(1000);
    }

    /**
     * Drops the listeners and stops the animator, so it keeps no reference to them.
     */
    public static void release(ObjectAnimator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
