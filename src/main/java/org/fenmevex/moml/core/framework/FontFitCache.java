/*
 * Plain holder with public fields and no logic, read and written directly.
 */
package org.fenmevex.moml.core.framework;

/**
 * The text, box and size range of a label's last fit.
 */
public class FontFitCache {
	public CharSequence text;
	public int width;
	public int height;
	public float minTextSize;
	public float maxTextSize;
}
