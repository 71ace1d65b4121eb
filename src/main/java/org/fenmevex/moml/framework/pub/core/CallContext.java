/*
 * Carries the UI a script call starts from, which MOMLContext uses as the root of name lookups.
 */
package org.fenmevex.moml.framework.pub.core;

import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;

/**
 * The UI a script call runs in. Names given to the call are looked up in its subtree.
 */
public class CallContext {
	private MOMLUIFrameLayout ui;
	
	public CallContext(MOMLUIFrameLayout ui) {
		this.ui = ui;
	}
	
	public MOMLUIFrameLayout getUI() {
		return ui;
	}
}
