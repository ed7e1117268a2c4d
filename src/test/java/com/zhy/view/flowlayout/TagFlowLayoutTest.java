package com.zhy.view.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagFlowLayoutTest {

    @Test
    public void tagsWrapIntoRows() {
        TagFlowLayout layout = new TagFlowLayout(RuntimeEnvironment.getApplication());
        layout.setAdapter(new TagAdapter<Integer>(Arrays.asList(40, 40, 40)) {
            @Override
            public View getView(FlowLayout parent, int position, Integer width) {
                View tag = new View(parent.getContext());
                tag.setLayoutParams(new ViewGroup.MarginLayoutParams(width, 10));
                return tag;
            }
        });

        // Two 40 px tags fit in 100 px; the third starts a second row.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        assertEquals(3, layout.getChildCount());
        assertEquals(layout.getChildAt(0).getTop(), layout.getChildAt(1).getTop());
        assertTrue(layout.getChildAt(2).getTop() >= layout.getChildAt(0).getBottom());
        assertEquals(0, layout.getChildAt(2).getLeft());
    }
}
