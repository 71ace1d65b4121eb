/*
 * Resizes a label's text so it fits the space the label was measured or resized to. measure and
 * onSizeChanged call fitText, which binary-searches a pixel size between the min and max bounds
 * using measureOverflow, then sets that size and measures again with the last saved specs. The
 * resizing flag makes measure return at once while a fit is running. The setters and onTextChanged
 * only request a layout, so the next measure pass redoes the fit.
 */
package org.fenmevex.moml.framework.pub.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.fenmevex.moml.core.framework.FontFitCache;
import org.fenmevex.moml.framework.util.MOMLMisc;

public class FontFitViewProcessor {
	private MOMLUILabel label;		
	
	/**
	 * Bounds in pixels, because every size is applied with COMPLEX_UNIT_PX.
	 */
	private float minTextSize = 10;
	private float maxTextSize = 1000;		

	private boolean resizing;

	private FontFitCache cache;
	/**
	 * Saved by measure and reused to measure the view again after a fit.
	 */
	private int lastHeightSpec;
	private int lastWidthSpec;
	
	public FontFitViewProcessor(MOMLUILabel label) {
		this.label = label;
	}
	
	/**
	 * Measures unconstrained. Mode 0 takes the larger overflow of both axes, mode 2 uses width only
	 * and mode 1 height only. Other modes give 0. A positive value means the text is too big.
	 */
	private int measureOverflow(float textSize, int useWidth, int useHeight, int autoSize) {		
		getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		getTextView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);		
		int overflowValue = 0;
		
		if (autoSize == 0) {
			overflowValue = Math.max(getTextView().getMeasuredWidth() - useWidth, getTextView().getMeasuredHeight() - useHeight);
		}
		else if (autoSize == 2) {
			overflowValue = getTextView().getMeasuredWidth() - useWidth;
		}
		else if (autoSize == 1) {
			overflowValue = getTextView().getMeasuredHeight() - useHeight;
		}
		
		return overflowValue;
	}
	
	private MOMLUILabel getLabel() {
		return label;
	}

	private void fitText(int useWidth, int useHeight, int autoSize) {		
		// Modes -1 and 3 never resize, and mode 2 skips multi-line labels.
		if (checkResizeTextIsNeeded(autoSize) == false) {
			return;
		}
		
		CharSequence text = getTextView().getText();
		if (text.length() == 0) {
			return;
		}
		
		updateCache(useWidth, useHeight);
		
		float textSize = getTextView().getTextSize();				 
		float maxSize = maxTextSize;
		// The minimum is capped at the maximum, so crossed bounds collapse to the fixed size
		// maxTextSize.
		float minSize = Math.min(minTextSize, maxTextSize);
		if (maxSize == minSize) {
			if (textSize != maxSize) {
				getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
			}
			return;
		}
		
		resizing = true;		
		Drawable background = getTextView().getBackground();
		boolean isBackgroundImage = false;
		if (background != null) {
			// A bitmap background's intrinsic size sets the view's minimum measured size, which
			// would mask the text's own size, so it is removed for the search and put back
			// afterwards.
			isBackgroundImage = ((background instanceof StateListDrawable) ? ((StateListDrawable)background).getCurrent() : background) instanceof BitmapDrawable;
			if (isBackgroundImage) {
				getTextView().setBackgroundDrawable(null);
			}
		}
		
		// Binary search for the text size whose measured overflow reaches zero.
		while (true) {
			// With bounds 10 and 1000 and a start of 100, an overflow sets max to 100 and tries
			// 55, and a shortfall at 55 then sets min to 55 and tries 77.5.
			int overflowValue = measureOverflow(textSize, useWidth, useHeight, autoSize);
			
			if (overflowValue == 0) {
				break;
			}
			else if (overflowValue > 0) {
				if ((textSize - minSize) < 0.01f) {
					// Text that still overflows at the minimum is left at the minimum.
					textSize = minSize;
					break;
				}
				else {
					maxSize = textSize;
					textSize = textSize - (textSize - minSize) / 2;
				}
			}
			else if (overflowValue < 0) {
				if ((maxSize - textSize) < 0.01f) {
					// Stops once the remaining step toward the maximum is under 0.01 pixel.
					break;
				}
				else {
					minSize = textSize;
					textSize = textSize + (maxSize - textSize) / 2;
				}
			}
		}
		
		if (isBackgroundImage) {
			getTextView().setBackgroundDrawable(background);
		}
		getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		getTextView().measure(lastWidthSpec, lastHeightSpec);
		
		resizing = false;		
	}

	
	private boolean updateCache(int useWidth, int useHeight) {
		CharSequence text = getTextView().getText();
		if (cache != null) {
			if (cache.width == useWidth && cache.height == useHeight && cache.minTextSize == minTextSize && cache.maxTextSize == maxTextSize) {
				if (cache.text.equals(text)) {
					return true;
				}
			}
		}
		else {
			cache = new FontFitCache();
		}

		cache.text = text;
		cache.width = useWidth;
		cache.height = useHeight;
		cache.minTextSize = minTextSize;
		cache.maxTextSize = maxTextSize;
		return true;
	}


	/**
	 * Decides from the auto-size mode and the multiLine attribute only, before any text or size is
	 * looked at.
	 */
	public boolean checkResizeTextIsNeeded(int autoSize) {
		if (autoSize == -1 || autoSize == 3) {
			return false;
		}
		else if (autoSize == 2) {
			if (MOMLMisc.isEqual(getLabel().getAttrValue("multiLine"), "true")) {
				return false;
			}			
		}
		return true;
	}

	public float getMaxTextSize() {
		return maxTextSize;
	}

	public float getMinTextSize() {
		return minTextSize;
	}

	public TextView getTextView() {
		return getLabel().getCtrlView();
	}

	public void measure(int widthMeasureSpec, int heightMeasureSpec) {
		if (resizing) {
			return;
		}
		
		lastWidthSpec = widthMeasureSpec;
		lastHeightSpec = heightMeasureSpec;
		// Fits to the view's current measured size, with the specs saved for the final measure in
		// fitText.
		fitText(getTextView().getMeasuredWidth(), getTextView().getMeasuredHeight(), getLabel().getAutoSizeMode());
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			// A size change fits by the label's auto-size mode, as measure() does.
			fitText(w, h, getLabel().getAutoSizeMode());
		}
	}

	public void onTextChanged(CharSequence text, int start, int before, int after) {
		getTextView().requestLayout();
	}
	
	public void setMaxTextSize(float maxTextSize) {
		if (this.maxTextSize != maxTextSize) {
			this.maxTextSize = maxTextSize;
			getTextView().requestLayout();
		}
	}

	public void setMinTextSize(float minTextSize) {
		// A non-positive minimum becomes the current maximum, which pins the text at one fixed
		// size.
		if (minTextSize <= 0) {
			minTextSize = maxTextSize;
		}
		if (this.minTextSize != minTextSize) {
			this.minTextSize = minTextSize;
			getTextView().requestLayout();
		}
	}
}
