/*
 * Builds a TextView that fills the label's frame and hands its measure, resize and text-change
 * events to a FontFitViewProcessor given the label itself. The size limits from the attributes
 * reach the processor before the text view is added.
 */
package org.fenmevex.moml.framework.pub.ui;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.fenmevex.moml.core.framework.UIElement;
import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.fenmevex.moml.framework.util.MOMLMisc;

/**
 * A text label whose text size can be fitted to its box. Attributes: text, autoSize (the mode),
 * multiLine, minTextSize and maxTextSize.
 */
public class MOMLUILabel extends MOMLUIFrameLayout {
	private FontFitViewProcessor processor;
	private TextView ctrlView;
	
	public MOMLUILabel(MOMLContext momlContext, MOMLUIFrameLayout parentUI, UIElement uiElement) {
		super(momlContext, parentUI, uiElement);
		
		ctrlView = new TextView(getWindowContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				// The processor is null while TextView's own constructor runs.
				if (processor != null) {
					processor.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
			
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				super.onSizeChanged(w, h, oldw, oldh);
				if (processor != null) {
					processor.onSizeChanged(w, h, oldw, oldh);
				}
			}
			
			@Override
			protected void onTextChanged(CharSequence text, int start, int before, int after) {
				super.onTextChanged(text, start, before, after);
				if (processor != null) {
					processor.onTextChanged(text, start, before, after);
				}
			}
		};
		// Single-line unless multiLine is exactly "true".
		ctrlView.setSingleLine(!MOMLMisc.isEqual(getAttrValue("multiLine"), "true"));
		// The processor does not exist yet, so this first text change does not reach it.
		ctrlView.setText(getAttrValue("text"));
		
		processor = new FontFitViewProcessor(this);
		// The maximum is set first, since a minimum of zero or less is pinned to it.
		if (MOMLMisc.isNotEmpty(getAttrValue("maxTextSize"))) {
			// Float.parseFloat throws on a non-numeric value, which fails the whole constructor.
			processor.setMaxTextSize(Float.parseFloat(getAttrValue("maxTextSize")));
		}
		if (MOMLMisc.isNotEmpty(getAttrValue("minTextSize"))) {
			processor.setMinTextSize(Float.parseFloat(getAttrValue("minTextSize")));
		}
		
		// MATCH_PARENT makes the text view's box the label's box, which setDefaultLayout sets.
		addView(ctrlView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	public TextView getCtrlView() {
		return ctrlView;
	}
	
	/**
	 * The autoSize attribute, -1 (never resize) when absent.
	 */
	public int getAutoSizeMode() {
		String autoSize = getAttrValue("autoSize");
		// Parsed as an int, so "0" gives mode 0, as the viewer's label uses; a non-number throws.
		return MOMLMisc.isNotEmpty(autoSize) ? Integer.parseInt(autoSize) : -1;
	}
}
