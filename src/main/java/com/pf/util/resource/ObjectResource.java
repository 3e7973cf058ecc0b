/*
 * Looks up a formatted resource text for an object and falls back to the object itself.
 */
package com.pf.util.resource;

import com.pf.util.type.StringUtil;

/**
 * Describes an object with a resource text that takes the object as {0}.
 */
public class ObjectResource {

	/**
	 * A key without text gives the object's own toString, or "" for null.
	 */
	public static String getObjectResource(String key, Object obj) {
		String text = ResourceUtil.getResourceString(key, obj);
		// empty also treats a text of blanks as missing, so a whitespace-only resource falls back
		// too.
		if (StringUtil.empty(text)) {
			return obj == null ? "" : obj.toString();
		}
		return text;
	}
}
