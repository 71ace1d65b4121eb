/*
 * Holds the checked flag and knob offset of a MOMLBaseSwitch and draws its strip image.
 * setKnobPosition only stores the value, so callers invalidate afterwards, as SwitchTouchListener
 * does.
 */
package org.fenmevex.moml.core.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.fenmevex.moml.framework.pub.ui.MOMLBaseSwitch;

/**
 * Draws the switch strip (on side, knob, off side) shifted by the knob position and holds the
 * checked state. At position 0 the knob is at the left with the off side showing; at knobRange
 * the strip is drawn from 0 and the on side shows.
 */
public class SwitchKnobView extends View {
	private MOMLBaseSwitch momlSwitch;
	private Bitmap sumImg;
	private float knobPosition;
	private boolean checked;
	/**
	 * At most one listener: setting another replaces it, and null silences changes.
	 */
	private SwitchCheckedChangeListener listener;
	
	public SwitchKnobView(MOMLBaseSwitch momlSwitch, Context context, Bitmap sumImg) {
		super(context);
		this.momlSwitch = momlSwitch;
		this.sumImg = sumImg;
	}
	
	public void setKnobPosition(float knobPosition) {
		this.knobPosition = knobPosition;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	/**
	 * The listener hears only a change of state.
	 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			if (listener != null) {
				listener.onCheckedChanged(momlSwitch, checked);
			}
		}
	}
	
	public void setCheckedChangeListener(SwitchCheckedChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With knobRange 60, position 0 draws the image at x -60 and position 60 draws it at x 0.
		// The position is not clamped here, so callers keep it within 0..knobRange.
		canvas.drawBitmap(sumImg, knobPosition - MOMLBaseSwitch.getKnobRange(momlSwitch), 0, null);
	}
}
