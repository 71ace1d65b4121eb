/*
 * Stores the attributes of one element as a name-to-value map, read only through getAttrValue.
 */
package org.fenmevex.moml.core.framework;

import java.util.HashMap;

/**
 * One MOML UI element and its attributes.
 */
public class UIElement {
	private HashMap attrs = new HashMap();
	
	/**
	 * attrs holds name and value pairs, for example {"id", "label", "text", "Hello"}.
	 */
	public UIElement(String[] attrs) {
		// Pairs are read from the front. A trailing name without a value is dropped, and a
		// repeated name keeps its last value, so {"id","a","id","b"} gives id b.
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			this.attrs.put(attrs[i], attrs[i + 1]);
		}
	}
	
	/**
	 * Gives null for an attribute that the element does not carry.
	 */
	public String getAttrValue(String name) {
		return (String)attrs.get(name);
	}
}
