/*
 * Exposes directory paths taken from system properties.
 */
package com.pf.systemUtil;

import com.pf.util.base.GeneralDefination;

/**
 * Product and web application paths, read once from the system properties named by
 * GeneralDefination.envCtxHome and GeneralDefination.envCtxApp.
 */
public class ContextManager
{
	/**
	 * Static finals, so the properties are read once when the class loads and later changes to
	 * them have no effect.
	 */
	public static final String DEV_HOME = System.getProperty(GeneralDefination.envCtxHome);

	public static final String DEV_WEB = System.getProperty(GeneralDefination.envCtxApp);

	/**
	 * A DEV_WEB of null makes this "null/WEB-INF".
	 */
	public static final String WEBINF_PATH = DEV_WEB + "/WEB-INF";
}
