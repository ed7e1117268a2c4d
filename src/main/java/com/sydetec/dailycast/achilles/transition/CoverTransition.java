package com.sydetec.dailycast.achilles.transition;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared-element transition of a video cover: it moves and resizes into the player together with
 * its image.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CoverTransition extends TransitionSet {
    public CoverTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeImageTransform());
    }
}
