/*
 * Adds no behaviour to MOMLUIFrameLayout; only its type sets a container apart from other UIs, and
 * each MOMLContext's root is one.
 */
package org.fenmevex.moml.framework.pub.ui;

import org.fenmevex.moml.core.framework.UIElement;
import org.fenmevex.moml.framework.pub.core.MOMLContext;

/**
 * A UI that holds other views, such as the twitter object's sign-in page.
 */
public class MOMLUIContainer extends MOMLUIFrameLayout {
	public MOMLUIContainer(MOMLContext momlContext, MOMLUIFrameLayout parentUI, UIElement uiElement) {
		super(momlContext, parentUI, uiElement);
	}
}
