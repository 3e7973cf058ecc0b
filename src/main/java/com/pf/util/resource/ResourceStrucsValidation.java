/*
 * Routes every Struts message lookup through ResourceUtil.getResourceString, so message text comes
 * from ResourceUtil rather than from a bundle this class reads. Each getMessage overload passes
 * the key and any arguments straight through. The Locale argument is accepted but never forwarded,
 * so the result for a key does not depend on the locale. The constructors only hand the factory,
 * config and returnNull values to PropertyMessageResources.
 */
package com.pf.util.resource;

import java.util.Locale;

import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

public class ResourceStrucsValidation extends PropertyMessageResources {

	public ResourceStrucsValidation(MessageResourcesFactory messageResourcesFactory, String config) {
		super(messageResourcesFactory, config);
	}

	public ResourceStrucsValidation(MessageResourcesFactory messageResourcesFactory, String config, boolean returnNull) {
		super(messageResourcesFactory, config, returnNull);
	}

	/**
	 * The locale is dropped here, so every locale gets the same string for a given key.
	 */
	public String getMessage(Locale locale, String key) {
		return ResourceUtil.getResourceString(key);
	}

	public String getMessage(String key) {
		return ResourceUtil.getResourceString(key);
	}

	public String getMessage(String key, Object[] args) {
		return ResourceUtil.getResourceString(key, args);
	}

	public String getMessage(String key, Object arg) {
		return ResourceUtil.getResourceString(key, arg);
	}

	public String getMessage(String key, Object arg0, Object arg1) {
		return ResourceUtil.getResourceString(key, arg0, arg1);
	}

	public String getMessage(String key, Object arg0, Object arg1, Object arg2) {
		return ResourceUtil.getResourceString(key, arg0, arg1, arg2);
	}

	public String getMessage(String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		return ResourceUtil.getResourceString(key, arg0, arg1, arg2, arg3);
	}

	/**
	 * This gives the same result as the Object[] overload without a locale, because the locale
	 * never reaches ResourceUtil.
	 */
	public String getMessage(Locale locale, String key, Object[] args) {
		return ResourceUtil.getResourceString(key, args);
	}

	public String getMessage(Locale locale, String key, Object arg) {
		return ResourceUtil.getResourceString(key, arg);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1) {
		return ResourceUtil.getResourceString(key, arg0, arg1);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2) {
		return ResourceUtil.getResourceString(key, arg0, arg1, arg2);
	}

	public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2, Object arg3) {
		return ResourceUtil.getResourceString(key, arg0, arg1, arg2, arg3);
	}
	
	
}
