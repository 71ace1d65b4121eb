/*
 * Ties a FrameLayout to the UIElement it was built from, answers attribute reads from that
 * element, and places itself in its parent from a layout string in design units.
 */
package org.fenmevex.moml.framework.pub.ui;

import android.view.Gravity;
import android.widget.FrameLayout;

import org.fenmevex.moml.core.framework.BaseUIView;
import org.fenmevex.moml.core.framework.UIElement;
import org.fenmevex.moml.framework.pub.core.MOMLContext;

/**
 * A MOML UI made from one UI element. It joins its parent UI when it is created; one without a
 * parent is a root.
 */
public class MOMLUIFrameLayout extends BaseUIView {
	private UIElement uiElement;
	
	public MOMLUIFrameLayout(MOMLContext momlContext, MOMLUIFrameLayout parentUI, UIElement uiElement) {
		super(momlContext);
		this.uiElement = uiElement;
		if (parentUI != null) {
			// The UI joins its parent here, before any subclass constructor body runs. Children
			// join in creation order, and a FrameLayout draws later children on top.
			parentUI.addView(this);
		}
	}
	
	public String getAttrValue(String name) {
		return uiElement.getAttrValue(name);
	}
	
	/**
	 * Places the UI at "left,top,width,height" in design units within its parent. Each value is
	 * scaled by the parent ratios, so at density 3.0 "10,20,100,50" gives a 200x100 px box at
	 * (20, 40).
	 */
	public void setDefaultLayout(String defaultLayout) {
		// Needs four integers: fewer values or a non-number throws, and spaces around the values
		// are trimmed.
		String[] values = defaultLayout.split(",");
		// Fractions are cut off: at density 2.0 the ratio is 4/3, so a width of 100 gives 133 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (Integer.parseInt(values[2].trim()) * getParentWidthRatio()), (int) (Integer.parseInt(values[3].trim()) * getParentHeightRatio()));
		// With this gravity the margins count from the parent's top-left corner.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = (int) (Integer.parseInt(values[0].trim()) * getParentWidthRatio());
		params.topMargin = (int) (Integer.parseInt(values[1].trim()) * getParentHeightRatio());
		setLayoutParams(params);
	}
	
	/**
	 * Design units assume density 1.5, so a unit is density / 1.5 px.
	 */
	public float getParentWidthRatio() {
		return getResources().getDisplayMetrics().density / 1.5F;
	}
	
	public float getParentHeightRatio() {
		return getResources().getDisplayMetrics().density / 1.5F;
	}
}
