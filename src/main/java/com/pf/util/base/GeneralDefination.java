/*
 * Holds the fixed constants (error code, database type, sequence numbers) and the path and context
 * helpers. Paths are built from ContextManager. theProduct is private and is never assigned in
 * this class, so getContext returns null. As a result, convertContext resolves each ${name} from
 * system properties and throws when one is missing.
 */
package com.pf.util.base;

import com.pf.systemUtil.ContextManager;
import com.pf.util.context.ContextUtil;
import com.pf.util.exception.GeneralException;

import org.apache.avalon.framework.context.Context;

public class GeneralDefination
{
	// Error Code
	public static final int ERR_INVALID_ENVIRONMENT = -1;

	// DB Type
	public static final int DB_TYPE_MYSQL = 1;

	/**
	 * Fixed at compile time to the MySQL constant; no other database type is defined here.
	 */
	public static final int DB_TYPE = DB_TYPE_MYSQL;

	/**
	 * 默认的Sequence 编号
	 */
	public static final long SEQ_DEFAULT = 0;
	/**
	 * 预留的Sequence编号
	 */
	public static final long SEQ_RESERVED = 99;

	public static String envCtxHome = "dev.home";

	public static String envCtxApp = "dev.app";
	
	private static Product theProduct = null;

	public static Context getContext()
	{
		return theProduct;
	}

	public static String getProductHome()
	{
		return ContextManager.DEV_HOME;
	}

	public static String getWebTempFilePath()
	{
		return ContextManager.DEV_WEB + "/tmp";
	}

	public static String convertContext(String ctxStr) throws GeneralException
	{
		return ContextUtil.convertContext(ctxStr, getContext());
	}
}
