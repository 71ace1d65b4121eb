/*
 * Owns a screen's root container and answers two kinds of script request: finding a UI by its id
 * attribute, and calling a named API on an object. Lookups walk the view tree down from the call's
 * UI. API calls go through the target class's ObjectApiInfo to a Java method found by reflection.
 */
package org.fenmevex.moml.framework.pub.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import org.fenmevex.moml.core.framework.UIElement;
import org.fenmevex.moml.framework.pub.objectapi.ObjectApiInfo;
import org.fenmevex.moml.framework.pub.ui.MOMLUIContainer;
import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;
import org.fenmevex.moml.framework.util.MOMLMisc;

/**
 * One MOML screen in a window: its root container, the lookup of UI by id and the calls that
 * scripts make on its objects.
 */
public class MOMLContext {
	private Context windowContext;
	private MOMLUIContainer momlView;
	
	public MOMLContext(Context windowContext) {
		this.windowContext = windowContext;
		// The root is made with no parent and an empty element, so its id is null.
		momlView = new MOMLUIContainer(this, null, new UIElement(new String[0]));
	}
	
	public Context getWindowContext() {
		return windowContext;
	}
	
	public MOMLUIFrameLayout getMomlView() {
		return momlView;
	}
	
	/**
	 * Gives the UI whose id attribute is name, searching the call's UI and its subtree. Null when
	 * none has it.
	 */
	public MOMLUIFrameLayout findByMOMLViewForJni(CallContext callContext, String name) {
		return findByMOMLView(callContext.getUI(), name);
	}
	
	private static MOMLUIFrameLayout findByMOMLView(View view, String name) {
		// Depth-first, a parent before its children and children in index order, so a duplicated
		// id resolves to the earliest UI. A null name matches a UI without an id, such as the
		// root.
		if (view instanceof MOMLUIFrameLayout && MOMLMisc.isEqual(((MOMLUIFrameLayout)view).getAttrValue("id"), name)) {
			return (MOMLUIFrameLayout)view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			int max = group.getChildCount();
			for (int i = 0; i < max; i++) {
				MOMLUIFrameLayout found = findByMOMLView(group.getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
	
	/**
	 * Calls a script API of target: its class's ObjectApiInfo maps the script name and argument
	 * count to the Java name, and the public method of that name taking as many parameters is
	 * invoked with args. A name that does not resolve throws NoSuchMethodException.
	 */
	public Object callObjectApi(Object target, String name, Object[] args) throws Exception {
		Method infoMethod = ObjectApiInfo.getObjectApiInfoMethod(target.getClass());
		// A missing info method or a null info leaves internalName null and falls through to the
		// throw.
		ObjectApiInfo info = (infoMethod == null) ? null : (ObjectApiInfo)infoMethod.invoke(target);
		String internalName = (info == null) ? null : info.getInternalFuncName(name, args.length);
		if (internalName != null) {
			// Only public methods are candidates, inherited ones included. getMethods returns them
			// in no set order, so two methods sharing this name and count could be picked either
			// way.
			Method[] methods = target.getClass().getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(internalName) && methods[i].getParameterTypes().length == args.length) {
					// An exception thrown by the method arrives wrapped in
					// InvocationTargetException. The viewer maps "login" with two arguments to
					// login this way.
					return methods[i].invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(target.getClass().getName() + "." + name + " with " + args.length + " arguments");
	}
}
