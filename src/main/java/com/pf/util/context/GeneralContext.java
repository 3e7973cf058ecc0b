package com.pf.util.context;

import org.apache.avalon.framework.context.DefaultContext;

/**
 * GeneralContext 这个类用以建立没有明确标明在 Product 中的Context
 * 
 * @see ContextUtil
 */
public class GeneralContext extends DefaultContext
{
}
