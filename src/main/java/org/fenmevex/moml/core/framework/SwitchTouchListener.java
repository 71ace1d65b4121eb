/*
 * Turns touch events on the switch into knob moves and a final selected state. It tracks one
 * gesture at a time, starting from its down event.
 */
package org.fenmevex.moml.core.framework;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.fenmevex.moml.framework.pub.ui.MOMLBaseSwitch;

/**
 * A drag moves the knob within 0..knobRange and on release the switch takes the state of the half
 * the knob is in. A tap without a drag toggles it.
 */
public class SwitchTouchListener implements View.OnTouchListener {
	private MOMLBaseSwitch momlSwitch;
	private float downX;
	private float startPosition;
	private boolean dragging;
	
	public SwitchTouchListener(MOMLBaseSwitch momlSwitch) {
		this.momlSwitch = momlSwitch;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		int knobRange = MOMLBaseSwitch.getKnobRange(momlSwitch);
		// Example: range 60, start 0, down at x 100. A move to x 140 gives 40, and a move to x 200
		// gives 100, which is clamped to 60. On ACTION_DOWN this value still uses the previous
		// gesture's start, but that case does not read it.
		float position = Math.max(0, Math.min(knobRange, startPosition + event.getX() - downX));
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// The drag starts from where the knob rests for the current state.
			startPosition = momlSwitch.isSelected() ? knobRange : 0;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Motion within the system touch slop still counts as a tap; once past it, the gesture
			// stays a drag even if the finger comes back.
			if (Math.abs(event.getX() - downX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
				dragging = true;
			}
			if (dragging) {
				MOMLBaseSwitch.getKnob(momlSwitch).setKnobPosition(position);
				MOMLBaseSwitch.getKnob(momlSwitch).invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Selected only past the midpoint: with a range of 60, a position of 31 selects and 30
			// does not.
			momlSwitch.setSelected(dragging ? position > knobRange / 2F : !momlSwitch.isSelected());
			break;
		}
		// Consumes every event so that the view keeps receiving MOVE and UP.
		return true;
	}
}
