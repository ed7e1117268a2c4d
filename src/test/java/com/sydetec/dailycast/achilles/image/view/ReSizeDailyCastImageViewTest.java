/*
 * Checks under Robolectric that the view turns an aspect ratio given as a layout attribute into
 * its measured height, taking the width the parent fixes.
 */
package com.sydetec.dailycast.achilles.image.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import com.jiandaola.dailycast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReSizeDailyCastImageViewTest {

    @Test
    public void aspectRatioFromTheLayoutSetsTheHeight() {
        // The ratio reaches the view through an attribute set on its two-argument constructor, the
        // same path layout inflation takes.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.coverAspectRatio, "2.0")
                .build();
        ReSizeDailyCastImageView view = new ReSizeDailyCastImageView(RuntimeEnvironment.getApplication(), attrs);

        // Width is fixed at exactly 300 and height is left unspecified, so the height that comes
        // out is the view's own choice.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // 300 wide at a ratio of 2.0 gives 300 / 2 = 150, so the ratio is read as width over
        // height.
        assertEquals(150, view.getMeasuredHeight());
    }
}
