package org.fenmevex.moml.framework.pub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.fenmevex.moml.core.framework.UIElement;
import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MOMLUILabelTest {
	private static final String TEXT = "A sentence long enough that its size must be searched to fit.";
	
	@Test
	public void textSizeFitsTheBoxWithinTheRange() {
		float small = fit(new String[] {"autoSize", "0", "minTextSize", "6", "maxTextSize", "90"}, 150, 40).getTextSize();
		float large = fit(new String[] {"autoSize", "0", "minTextSize", "6", "maxTextSize", "90"}, 900, 300).getTextSize();
		assertTrue(small < large);
		assertTrue(small > 6 && large < 90);
		assertEquals(6, fit(new String[] {"autoSize", "0", "minTextSize", "6", "maxTextSize", "90"}, 20, 5).getTextSize(), 0);
	}
	
	@Test
	public void modesMultiLineAndRangeRules() {
		MOMLUILabel multiLine = label(new String[] {"multiLine", "true"});
		assertFalse(new FontFitViewProcessor(multiLine).checkResizeTextIsNeeded(2));
		assertTrue(new FontFitViewProcessor(label(new String[0])).checkResizeTextIsNeeded(2));
		assertFalse(new FontFitViewProcessor(multiLine).checkResizeTextIsNeeded(-1));
		assertFalse(new FontFitViewProcessor(multiLine).checkResizeTextIsNeeded(3));
		// A label that never resizes keeps its size when its box changes.
		assertEquals(label(new String[0]).getCtrlView().getTextSize(), fit(new String[] {"autoSize", "-1"}, 150, 40).getTextSize(), 0);
		// An inverted range, and a minimum of zero, both fix the size at the maximum.
		assertEquals(20, fit(new String[] {"autoSize", "0", "minTextSize", "50", "maxTextSize", "20"}, 900, 300).getTextSize(), 0);
		assertEquals(30, fit(new String[] {"autoSize", "0", "minTextSize", "0", "maxTextSize", "30"}, 150, 40).getTextSize(), 0);
	}
	
	private static MOMLUILabel label(String[] attrs) {
		String[] all = new String[attrs.length + 2];
		System.arraycopy(attrs, 0, all, 0, attrs.length);
		all[attrs.length] = "text";
		all[attrs.length + 1] = TEXT;
		MOMLContext momlContext = new MOMLContext(RuntimeEnvironment.getApplication());
		return new MOMLUILabel(momlContext, momlContext.getMomlView(), new UIElement(all));
	}
	
	private static android.widget.TextView fit(String[] attrs, int width, int height) {
		MOMLUILabel label = label(attrs);
		View root = label.getMomlContext().getMomlView();
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		return label.getCtrlView();
	}
}
