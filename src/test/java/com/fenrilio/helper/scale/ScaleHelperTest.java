/*
 * Checks ScaleHeightHelper and ScaleWidthHelper on views that have been laid out. At the first
 * pre-draw a helper sets one layout side from the other side and its ratio, and later pre-draws
 * leave that side alone.
 */
package com.fenrilio.helper.scale;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleHelperTest {

	private static View laidOut(int width, int height) {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		// layout gives the view a real width and height for the helpers to read.
		view.layout(0, 0, width, height);
		return view;
	}

	@Test
	public void setsOneSideFromTheOtherAtTheFirstPreDrawOnly() {
		// Height from width: 320 × 220 / 1080 = 65.2, which is kept as 65.
		View wide = new ScaleHeightHelper(1080, 220).loadView(laidOut(320, 10));
		wide.getViewTreeObserver().dispatchOnPreDraw();
		assertEquals(65, wide.getLayoutParams().height);

		// Width from height: 100 × 1 / 2 = 50.
		View tall = new ScaleWidthHelper(1, 2).loadView(laidOut(10, 100));
		tall.getViewTreeObserver().dispatchOnPreDraw();
		assertEquals(50, tall.getLayoutParams().width);
		// Recomputing at height 40 would give 20, but the width stays 50.
		tall.layout(0, 0, 50, 40);
		tall.getViewTreeObserver().dispatchOnPreDraw();
		assertEquals(50, tall.getLayoutParams().width);
	}
}
