/*
 * Wraps a FrameLayout around the MOMLContext it belongs to and builds it on that context's window
 * context, so every UI of one screen shares that window and can reach its MOMLContext.
 */
package org.fenmevex.moml.core.framework;

import android.content.Context;
import android.widget.FrameLayout;

import org.fenmevex.moml.framework.pub.core.MOMLContext;

/**
 * The Android view behind every MOML UI, created in the window of its MOMLContext.
 */
public class BaseUIView extends FrameLayout {
	private MOMLContext momlContext;
	
	public BaseUIView(MOMLContext momlContext) {
		// momlContext must not be null, because it is used before the field is set.
		super(momlContext.getWindowContext());
		this.momlContext = momlContext;
	}
	
	public MOMLContext getMomlContext() {
		return momlContext;
	}
	
	public Context getWindowContext() {
		return momlContext.getWindowContext();
	}
}
