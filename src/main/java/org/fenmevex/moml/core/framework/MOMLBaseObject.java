/*
 * Holds the MOMLContext of a non-UI script object and gives subclasses its window context. The
 * static object API info is built once, on the first request, and is shared by every caller.
 */
package org.fenmevex.moml.core.framework;

import android.content.Context;

import org.fenmevex.moml.framework.pub.core.MOMLContext;
import org.fenmevex.moml.framework.pub.objectapi.ObjectApiInfo;

/**
 * Base of the script-visible objects that are not UI. Its info is the root of their API chain.
 */
public abstract class MOMLBaseObject {
	private MOMLContext momlContext;
	
	public MOMLBaseObject(MOMLContext momlContext) {
		this.momlContext = momlContext;
	}
	
	public MOMLContext getMomlContext() {
		return momlContext;
	}
	
	public Context getWindowContext() {
		return momlContext.getWindowContext();
	}
	
	public abstract String getDefaultName();
	
	private static ObjectApiInfo objApiInfo;
	public static ObjectApiInfo getObjectApiInfo() {
		if (objApiInfo == null) {
			// Built on the first call and reused afterwards, so every call returns the same
			// instance.
			objApiInfo = ObjectApiInfo.createObjectApiInfo("object", "1.1.0.dev", "1.1.0", "", (Object)null);
		}
		return objApiInfo;
	}
}
