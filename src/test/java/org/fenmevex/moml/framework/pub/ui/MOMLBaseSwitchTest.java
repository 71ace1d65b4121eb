package org.fenmevex.moml.framework.pub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.fenmevex.moml.core.framework.SwitchKnobView;
import org.fenmevex.moml.framework.pub.core.CallContext;
import org.fenmevex.momlappviewer.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MOMLBaseSwitchTest {
	@Test
	public void tapAndDragToggleTheSwitch() throws Exception {
		MOMLUIFrameLayout root = Launch.root(Launch.start(null).get());
		ViewGroup frame = (ViewGroup)root.getMomlContext().findByMOMLViewForJni(new CallContext(root), "switch").getChildAt(0);
		SwitchKnobView knob = (SwitchKnobView)frame.getChildAt(0);
		View touchView = frame.getChildAt(2);
		final ArrayList heard = new ArrayList();
		knob.setCheckedChangeListener((momlSwitch, isChecked) -> heard.add(isChecked));
		
		touch(touchView, 100, 100);
		assertTrue(knob.isChecked());
		// A drag that stays in the on half keeps it on; one back past the middle turns it off.
		touch(touchView, 100, 80);
		assertTrue(knob.isChecked());
		touch(touchView, 100, 40);
		assertFalse(knob.isChecked());
		assertEquals(2, heard.size());
		assertEquals(Boolean.TRUE, heard.get(0));
		assertEquals(Boolean.FALSE, heard.get(1));
	}
	
	private static void touch(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
	}
}
