/*
 * Static lookup layer over a java.util.ResourceBundle, plus class-field texts handed on to
 * WebResourceFactory. Plain lookups go through getResourceString(String). The argument overloads
 * wrap their values into an array and format the found text with them. The field variants build
 * keys from a class, a field name and optional values, and getClassFieldValueResourceList
 * enumerates numbered keys until one is empty.
 */
package com.pf.util.resource;

import com.pf.util.type.StringUtil;
import com.pf.util.web.resource.WebResourceFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads texts from the bundle named by ResourceAdapter.getResourcePrefix(); a missing key or
 * bundle gives "". With arguments the text is a MessageFormat pattern.
 */
public class ResourceUtil {

	public ResourceUtil() {
	}

	public static String getResourceString(String key) {
		try {
			// getBundle resolves the bundle for the default locale on every call and throws
			// MissingResourceException both for a missing bundle and, through getString, for a
			// missing key.
			return ResourceBundle.getBundle(ResourceAdapter.getResourcePrefix()).getString(key);
		} catch (MissingResourceException e) {
			return "";
		}
	}

	public static String getResourceString(String key, Object[] args) {
		// A missing key yields "", which formats to ""; a found text with an unbalanced brace
		// makes MessageFormat throw IllegalArgumentException.
		return MessageFormat.format(getResourceString(key), args);
	}

	public static String getResourceString(String key, Object arg) {
		return getResourceString(key, new Object[] { arg });
	}

	public static String getResourceString(String key, Object arg0, Object arg1) {
		return getResourceString(key, new Object[] { arg0, arg1 });
	}

	public static String getResourceString(String key, Object arg0, Object arg1, Object arg2) {
		return getResourceString(key, new Object[] { arg0, arg1, arg2 });
	}

	public static String getResourceString(String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		return getResourceString(key, new Object[] { arg0, arg1, arg2, arg3 });
	}

	public static String getResourceString(String key, Object arg0, Object arg1, Object arg2, Object arg3,
			Object arg4) {
		return getResourceString(key, new Object[] { arg0, arg1, arg2, arg3, arg4 });
	}

	/**
	 * The text of "fqcn.field", searched up the superclasses like WebResourceImpl does.
	 */
	public static String getClassFieldValueResource(Class clazz, String field) {
		return WebResourceFactory.instance().getFieldResource(clazz, field);
	}

	/**
	 * The text of "fqcn.field.value".
	 */
	public static String getClassFieldValueResource(Class clazz, String field, Object value) {
		return WebResourceFactory.instance().getFieldResource(clazz, field, value);
	}

	/**
	 * The text of "fqcn.field.value.sub".
	 */
	public static String getClassFieldValueResource(Class clazz, String field, Object value, Object sub) {
		// value and sub are joined with a dot before the lookup, so value 2 and sub 3 look up
		// "fqcn.field.2.3".
		return WebResourceFactory.instance().getFieldResource(clazz, field, value + "." + sub);
	}

	/**
	 * The texts of "fqcn.field.0", "fqcn.field.1", ... up to the first empty one.
	 */
	public static List getClassFieldValueResourceList(Class clazz, String field) {
		List list = new ArrayList();
		String text;
		// Indexes run from 0 upward and stop at the first gap: with texts for 0, 1 and 3, only
		// those of 0 and 1 are returned.
		for (int i = 0; !StringUtil.empty(text = getClassFieldValueResource(clazz, field, new Integer(i))); i++) {
			list.add(text);
		}
		return list;
	}
}
