/*
 * Moves focus to the touched view on press and release.
 */
package org.fenmevex.moml.core.framework;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the touched web view focus, so its sign-in form takes typing, and lets the touch go on.
 */
public class WebViewTouchListener implements View.OnTouchListener {
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
			if (!v.hasFocus()) {
				v.requestFocus();
			}
		}
		// False leaves the touch unconsumed, so the web view still handles it as a click or
		// scroll.
		return false;
	}
}
