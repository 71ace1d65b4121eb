/*
 * Holds three version strings for one API entry, stored as given with no parsing or checks.
 */
package org.fenmevex.moml.framework.pub.objectapi;

/**
 * The versions in which an API was last modified, added and deleted. An empty value means none.
 */
public class ObjectApiVersion {
	private String modified;
	private String added;
	private String deleted;
	
	public ObjectApiVersion(String modified, String added, String deleted) {
		this.modified = modified;
		this.added = added;
		this.deleted = deleted;
	}
}
