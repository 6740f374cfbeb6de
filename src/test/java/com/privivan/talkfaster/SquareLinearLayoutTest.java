/*
 * Measures a SquareLinearLayout under unequal bounds and expects both sides to take the smaller
 * one.
 */
package com.privivan.talkfaster;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareLinearLayoutTest {
    @Test
    public void measuresSquareAtTheSmallerSide() {
        SquareLinearLayout layout = new SquareLinearLayout(RuntimeEnvironment.getApplication(), null);
        // Exactly 1080 wide but at most 600 high, so 600 becomes both the width and the height.
        layout.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST));
        assertEquals(600, layout.getMeasuredWidth());
        assertEquals(600, layout.getMeasuredHeight());
    }
}
