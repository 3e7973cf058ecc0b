/*
 * Builds the paths of the Spring and Proxool configuration files under ContextManager.WEBINF_PATH.
 */
package com.pf.systemUtil.path;

import com.pf.systemUtil.ContextManager;

/**
 * Locations of the product configuration files under WEB-INF.
 */
public class ProductContext
{
	/**
	 * A new array on every call, because callers rewrite its entries.
	 */
	public static String[] getSpringConfigFile()
	{
		return new String[] { ContextManager.WEBINF_PATH + "/applicationContext.xml" };
	}

	public static String getProxoolConfigFile()
	{
		// Computed on each call from the WEB-INF constant.
		return ContextManager.WEBINF_PATH + "/proxool.xml";
	}
}
