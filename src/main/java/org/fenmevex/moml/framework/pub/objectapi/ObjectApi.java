/*
 * Describes one entry of an object's script API as a fixed value with equality by identity of the
 * API, not of its mapping.
 */
package org.fenmevex.moml.framework.pub.objectapi;

import org.fenmevex.moml.framework.util.MOMLMisc;

/**
 * One script-visible property or method: its script name, the Java name it maps to and, for a
 * method, the number of script arguments it takes (-1 for any count).
 */
public class ObjectApi {
	public enum ObjectApiType {
		Property, Method
	}
	
	private ObjectApiType type;
	private String name;
	private String internalName;
	private boolean useCallContext;
	/**
	 * Compared only for methods; properties match whatever their count.
	 */
	private int argCount;
	private ObjectApiVersion version;
	
	public ObjectApi(ObjectApiType type, String name, String internalName, boolean useCallContext, int argCount, ObjectApiVersion version) {
		this.type = type;
		this.name = name;
		this.internalName = internalName;
		this.useCallContext = useCallContext;
		this.argCount = argCount;
		this.version = version;
	}
	
	public ObjectApiType getType() {
		return type;
	}
	
	public String getName() {
		return name;
	}
	
	public String getInternalName() {
		return internalName;
	}
	
	public int getParameterCount() {
		return argCount;
	}
	
	/**
	 * Type and script name identify an API; a method is also told apart by its argument count.
	 * The internal name and version are left out, so a removal entry matches what it removes.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ObjectApi)) {
			return false;
		}
		ObjectApi other = (ObjectApi)obj;
		return type == other.type && MOMLMisc.isEqual(name, other.name) && (type != ObjectApiType.Method || argCount == other.argCount);
	}
	
	@Override
	public int hashCode() {
		// argCount is left out, so equal entries always hash alike: "show" with 1 argument and
		// "show" with 2 share a hash but are not equal.
		return type.hashCode() * 31 + ((name == null) ? 0 : name.hashCode());
	}
}
