/*
 * Supplies the bundle base name that ResourceUtil loads.
 */
package com.pf.util.resource;

/**
 * Names the resource bundle that the application texts are read from.
 */
public class ResourceAdapter {

	/**
	 * The base name of the properties bundle on the class path (the Struts default).
	 */
	public static String getResourcePrefix() {
		// Every lookup in ResourceUtil depends on this one name.
		return "ApplicationResources";
	}
}
