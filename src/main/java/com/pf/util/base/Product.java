/*
 * Avalon DefaultContext subclass that adds a data directory path built from
 * ContextManager.DEV_HOME.
 */
package com.pf.util.base;

import com.pf.systemUtil.ContextManager;

import org.apache.avalon.framework.context.DefaultContext;

/**
 * Product 程序启动环境的引用
 */
public class Product extends DefaultContext
{

	public static String getDataPath()
	{
		return ContextManager.DEV_HOME + "/data/";
	}
}
