/*
 * Describes the script-visible properties and methods of a MOML object type and resolves them
 * across a chain of parent infos. Each info keeps its own registrations plus entries that hide its
 * ancestors' members. rebuildAllApis flattens the chain from the root down to this info into
 * allApis, so entries from lower levels replace equal ones from ancestors. A shared stamp counter
 * marks each change, and the flat list is rebuilt only when some info in the chain changed after
 * the last build. getInternalFuncName turns a script call name and argument count into the Java
 * name to invoke.
 */
package org.fenmevex.moml.framework.pub.objectapi;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.fenmevex.moml.core.framework.MOMLBaseObject;
import org.fenmevex.moml.core.framework.ReflectionHelper;
import org.fenmevex.moml.framework.pub.ui.MOMLUIFrameLayout;
import org.fenmevex.moml.framework.util.MOMLMisc;

public class ObjectApiInfo {
	private ObjectApiVersion version;
	private String name;
	
	/**
	 * Shared by every instance, so stamps from different infos in one chain can be compared
	 * directly.
	 */
	private static int idCounter;
	
	private ArrayList properties;
	private ArrayList methods;
	
	private ArrayList unregisteredProperties;
	private ArrayList unregisteredMethods;
	
	private ArrayList allApis;
	/**
	 * Starts at 0 while every stamp is at least 1, so the first rebuild always runs and allApis is
	 * never null after it.
	 */
	private int cachedStamp;
	private ObjectApiInfo parent;
	/**
	 * Renewed on every register or unregister call. rebuildAllApis compares the largest stamp in
	 * the chain with cachedStamp.
	 */
	private int stamp;
	
	private ObjectApiInfo(String name, ObjectApiVersion version, ObjectApiInfo parent) {
		this.name = name;
		this.version = version;
		this.parent= parent;
		
		properties = new ArrayList();
		methods = new ArrayList();
		
		unregisteredProperties = new ArrayList();
		unregisteredMethods = new ArrayList();
		
		stamp = nextStamp();
	}
	
	private static int nextStamp() {
		return ++idCounter;
	}
	
	/**
	 * Returns the index of the first element equal to item by ObjectApi.equals, or -1 for no match
	 * or a null list.
	 */
	private static int indexOf(ArrayList arr, ObjectApi item) {		
		if (arr != null) {
			int max = arr.size();			
			for (int i = 0; i < max; i++) {
				if (item.equals(arr.get(i))) {
					return i;
				}
			}
			return -1;
		}
		else {
			return -1;
		}
	}
	
	/**
	 * An equal item already present is replaced at its position and any other item is appended.
	 * For example, merging [b2] into [a, b], where b2 equals b, gives [a, b2].
	 */
	private static void mergeApis(ArrayList intoApis, ArrayList fromApis) {
		if (intoApis != null && fromApis != null) {
			int max = fromApis.size();
			for (int i = 0; i < max; i++) {
				ObjectApi item = (ObjectApi)fromApis.get(i);
				int ind = indexOf(intoApis, item);
				if (ind != -1) {
					intoApis.set(ind, item);
				}
				else {
					intoApis.add(item);
				}
			}
		}
	}
	
	/**
	 * Removes only the first match for each entry, so one unregister hides only one copy.
	 */
	private static void removeApis(ArrayList intoApis, ArrayList fromApis) {
		if (intoApis != null && fromApis != null) {			
			int max = fromApis.size();
			for (int i = 0; i < max; i++) {
				int ind = indexOf(intoApis, (ObjectApi)fromApis.get(i));
				if (ind != -1) {
					intoApis.remove(ind);
				}			
			}
		}
	}
	
	/**
	 * Rebuilds only when any info in the chain has a stamp above cachedStamp. For example, a
	 * cache built at stamp 5 is rebuilt after the parent registers something and gets stamp 7.
	 */
	private void rebuildAllApis() {
		int newStamp = cachedStamp;
		ArrayList chains = new ArrayList();
		
		ObjectApiInfo curApiInfo = this;
		while (curApiInfo != null) {
			chains.add(curApiInfo);
			newStamp = (newStamp < curApiInfo.stamp) ? curApiInfo.stamp : newStamp;
			curApiInfo = curApiInfo.parent;
		}
		
		if (newStamp > cachedStamp) {
			allApis = new ArrayList();
			
			int count = chains.size();
			// Runs from the root down to this info. Each level's removals apply to what its
			// ancestors added and come before its own merges, so a level can hide a parent member
			// and still register its own version under the same key.
			for (int i = count - 1; i >= 0; i--) {
				ObjectApiInfo apiInfo = (ObjectApiInfo)chains.get(i);				
				removeApis(allApis, apiInfo.unregisteredProperties);
				removeApis(allApis, apiInfo.unregisteredMethods);
				
				mergeApis(allApis, apiInfo.properties);
				mergeApis(allApis, apiInfo.methods);
			}
			
			cachedStamp = newStamp;
		}
	}

	public static ObjectApiInfo createObjectApiInfo(String name, String modifiedVersion, String addedVersion, String deletedVersion, Class parentClass) {
		ObjectApiInfo parentObjApi = null;
		try {
			Method method = getObjectApiInfoMethod(parentClass);
			if (method != null) {
				// Invoked with no receiver, so only a static getObjectApiInfo works here. Any
				// failure is swallowed and the new info has no parent.
				Object ret = method.invoke(null);
				if (ret instanceof ObjectApiInfo) {
					parentObjApi = (ObjectApiInfo)ret;
				}
			}
		}
		catch (Exception e) {
			
		}
		return new ObjectApiInfo(name, new ObjectApiVersion(modifiedVersion, addedVersion, deletedVersion), parentObjApi);
	}
	
	/**
	 * Takes either an existing info as the parent, or an object whose getObjectApiInfo is called
	 * on that instance.
	 */
	public static ObjectApiInfo createObjectApiInfo(String name, String modifiedVersion, String addedVersion, String deletedVersion, Object parentObject) {
		ObjectApiInfo parentObjApi = null;
		if (parentObject != null) {
			if (parentObject instanceof ObjectApiInfo) {
				parentObjApi = (ObjectApiInfo)parentObject;
			}
			else {
				try {
					Method method = getObjectApiInfoMethod(parentObject.getClass());
					if (method != null) {
						Object ret = method.invoke(parentObject);
						if (ret instanceof ObjectApiInfo) {
							parentObjApi = (ObjectApiInfo)ret;
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return new ObjectApiInfo(name, new ObjectApiVersion(modifiedVersion, addedVersion, deletedVersion), parentObjApi);
	}
	
	/**
	 * Passes ReflectionHelper.findMethod the matching framework base class (MOMLUIFrameLayout
	 * first, then MOMLBaseObject, otherwise null) with the no-argument name getObjectApiInfo.
	 */
	public static Method getObjectApiInfoMethod(Class clz) {
		Method method = null;
		if (clz != null) {
			Class parentClz = null;
			if (MOMLUIFrameLayout.class.isAssignableFrom(clz)) {
				parentClz = MOMLUIFrameLayout.class;
			}
			else if (MOMLBaseObject.class.isAssignableFrom(clz)){
				parentClz = MOMLBaseObject.class;
			}
			method = ReflectionHelper.findMethod(clz, parentClz, "getObjectApiInfo", new Class[]{});
		}
		return method;
	}
	
	/**
	 * Returns the cached list itself, so a caller that changes it also changes what later lookups
	 * see until the next rebuild.
	 */
	public List getAllObjectApis() {
		rebuildAllApis();
		return allApis;
	}
	
	/**
	 * The first match in flattened order wins. A zero-argument name matches a property through its
	 * decapitalized form and yields get plus the capitalized internal name. A one-argument set
	 * name matches on the rest of the name. For a property named text with internal name
	 * labelText, a one-argument setText maps to set plus capitalized labelText.
	 */
	public String getInternalFuncName(String methodName, int nArg) {
		rebuildAllApis();		
		if (allApis != null) {			
			int max = allApis.size();
			for (int i = 0; i < max; i++) {
				ObjectApi item = (ObjectApi)allApis.get(i);
				
				if (nArg == 0) {
					String funcName = MOMLMisc.decapitalize(methodName);
					if (item.getType() == ObjectApi.ObjectApiType.Property && item.getName().equals(funcName)) {
						return "get" + MOMLMisc.capitalize(item.getInternalName());						
					}
				}
				else if (methodName.startsWith("set") && nArg == 1) {
					String funcName = MOMLMisc.decapitalize(methodName.substring(3));
					if (item.getType() == ObjectApi.ObjectApiType.Property && item.getName().equals(funcName)) {
						return "set" + MOMLMisc.capitalize(item.getInternalName());						
					}
				}
										
				// Runs even when the property checks above did not match, and a registered count
				// of -1 accepts any argument count.
				if (item.getName().equals(methodName) && (nArg == item.getParameterCount() || item.getParameterCount() == -1)) {
					return item.getInternalName();
				}				
			}
			return null;
		}
		else {
			return null;
		}
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Holds only this level's registrations, without parents and without applying unregistered
	 * entries, in a new list on each call.
	 */
	public List getSelfObjectApis() {
		ArrayList apis = new ArrayList();
		apis.addAll(properties);
		apis.addAll(methods);
		
		return apis;
	}
	public ObjectApiVersion getVersion() {
		return version;
	}
	
	/**
	 * An internal name that MOMLMisc.isNotEmpty rejects falls back to the script name. Duplicate
	 * registrations are not checked here and collapse only when merged as equal items.
	 */
	public void registerMethod(String name, String internalName, boolean useCallContext, int argCount, String modifiedVersion, String addedVersion, String deletedVersion) {
		if (!MOMLMisc.isNotEmpty(internalName)) {
			internalName = name;
		}
		
		ObjectApi api = new ObjectApi(ObjectApi.ObjectApiType.Method, name, internalName, useCallContext,  argCount, new ObjectApiVersion(modifiedVersion, addedVersion, deletedVersion));
		methods.add(api);
		// The new stamp makes this info, and any info whose chain passes through it, rebuild on
		// the next lookup.
		stamp = nextStamp();
	}
	
	public void registerMethod(String name, String internalName, int argCount, String modifiedVersion, String addedVersion, String deletedVersion) {
		if (!MOMLMisc.isNotEmpty(internalName)) {
			internalName = name;
		}
		
		ObjectApi api = new ObjectApi(ObjectApi.ObjectApiType.Method, name, internalName, false, argCount, new ObjectApiVersion(modifiedVersion, addedVersion, deletedVersion));
		methods.add(api);
		stamp = nextStamp();
	}
	
	public void registerProperty(String name, String internalName, String modifiedVersion, String addedVersion, String deletedVersion) {
		if (!MOMLMisc.isNotEmpty(internalName)) {
			internalName = name;
		}
		ObjectApi api = new ObjectApi(ObjectApi.ObjectApiType.Property, name, internalName, false, 0, new ObjectApiVersion(modifiedVersion, addedVersion, deletedVersion));
		properties.add(api);
		stamp = nextStamp();
	}
	
	/**
	 * The entry has no internal name or version and serves only as a match key in removeApis.
	 */
	public void unregisterParentMethod(String name, int argCount) {
		ObjectApi api = new ObjectApi(ObjectApi.ObjectApiType.Method, name, null, false, argCount, null);
		unregisteredMethods.add(api);
		stamp = nextStamp();
	}
	
	public void unregisterParentProperty(String name) {
		ObjectApi api = new ObjectApi(ObjectApi.ObjectApiType.Property, name, null, false, 0, null);
		unregisteredProperties.add(api);
		stamp = nextStamp();
	}
}
