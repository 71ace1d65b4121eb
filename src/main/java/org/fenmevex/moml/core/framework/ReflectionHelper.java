/*
 * Finds a declared method by walking up the class chain, since getDeclaredMethod sees only one
 * class and getMethod sees only public ones.
 */
package org.fenmevex.moml.core.framework;

import java.lang.reflect.Method;

public class ReflectionHelper {
	/**
	 * Looks for the method declared on clz, then on each superclass up to and including boundClz
	 * (up to Object when boundClz is null). Gives null when none declares it.
	 */
	public static Method findMethod(Class clz, Class boundClz, String name, Class[] params) {
		Class curClz = clz;
		while (curClz != null) {
			try {
				// The first class that declares the method wins, so an override in clz hides the
				// one in its superclass.
				return curClz.getDeclaredMethod(name, params);
			}
			catch (NoSuchMethodException e) {
			}
			// Checked after the lookup so boundClz itself is searched; a boundClz that is not
			// among clz's superclasses never stops the walk.
			if (curClz == boundClz) {
				break;
			}
			curClz = curClz.getSuperclass();
		}
		return null;
	}
}
