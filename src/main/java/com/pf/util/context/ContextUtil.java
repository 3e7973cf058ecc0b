/*
 * Expands ${name} placeholders in a string. Names are looked up in an Avalon Context or, when the
 * context is null, in system properties. The three public entry points all call the private
 * convertContext and differ only in how a missing name is handled: throw a GeneralException,
 * substitute the empty string, or keep the placeholder text. Calendar values are formatted with
 * TimeUtil rather than toString.
 */
package com.pf.util.context;

import com.pf.util.exception.GeneralException;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;

import org.apache.avalon.framework.context.Context;
import org.apache.avalon.framework.context.ContextException;
import org.apache.log4j.Logger;

/**
 * ContextTool 提供与Context有关的一些工具程序
 */
public class ContextUtil
{
	public static final String DEFAULT_CONTEXT_VALUE = "";

	/**
	 * 遇到错误直接失败
	 */
	public static final int ACTION_FAILURE = 0;

	/**
	 * 使用缺省值
	 */
	public static final int ACTION_DEFAULT = 1;

	/**
	 * 缺省值为原来的字符串
	 */
	public static final int ACTION_KEEP = 2;

	/**
	 * 取得logger
	 * 
	 * @return
	 */
	private static Logger getLogger()
	{
		return LoggerUtil.getLogger();
	}

	/**
	 * convert context, 如果找不到错误的话，就抛出异常
	 * 
	 * @param ctxStr
	 * @param context
	 * @return
	 */
	public static String convertContext(String ctxStr, Context context) throws GeneralException
	{
		return convertContext(ctxStr, context, ACTION_FAILURE);
	}

	/**
	 * convert context, 绝对不失败，找不到的变量值，使用缺省值
	 * 
	 * @param ctxStr
	 * @param context
	 * @return
	 */
	public static String convertContextSafe(String ctxStr, Context context)
	{
		String hintHead = "convertContextFound";
		try
		{
			return convertContext(ctxStr, context, ACTION_DEFAULT);
		} catch (GeneralException e)
		{
			getLogger().error(hintHead + ", should not throw exception, please check the code", e);
			// 不应该进入这个位置，如果进来了的话，就直接返回缺省值
			return DEFAULT_CONTEXT_VALUE;
		}
	}

	/**
	 * convert context, 绝对不失败，找不到的变量值，则把原来的字符串返回来
	 * 
	 * @param ctxStr
	 * @param context
	 * @return
	 */
	public static String convertContextFound(String ctxStr, Context context)
	{
		String hintHead = "convertContextFound";
		try
		{
			return convertContext(ctxStr, context, ACTION_KEEP);
		} catch (GeneralException e)
		{
			getLogger().error(hintHead + ", should not throw exception, please check the code", e);
			// 不应该进入这个位置，如果进来了的话，就直接返回原有字符串
			return ctxStr;
		}
	}

	private static String convertContext(String ctxStr, Context context, int actionWhenContextNotFound)
			throws GeneralException
	{
		String hintHead = "convertContext";
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int j = -1;
		// i marks the start of text not yet copied. For example, "a${x}b" with x=1 appends "a",
		// then "1", sets i to 5, and the tail copy adds "b", giving "a1b".
		while ((j = ctxStr.indexOf("${", i)) > -1)
		{
			if (i < j)
			{
				sb.append(ctxStr.substring(i, j));
			}
			// This takes the first '}' after "${", so placeholders do not nest; for example,
			// "${a${b}}" looks up the name "a${b" and leaves a trailing "}".
			int k = ctxStr.indexOf('}', j);
			if (k < 0)
			{
				// an unclosed placeholder and the rest are kept as they are
				i = j;
				break;
			}
			String ctxName = ctxStr.substring(j + 2, k);
			Object o;
			try
			{
				// 允许为空，在命令行中没有Context
				if (context != null)
				{
					o = context.get(ctxName);
				} else
				{
					o = System.getProperty(ctxName);
					if (o == null)
					{
						// Raising this sends a missing system property through the same catch as a
						// failed context lookup, so all three modes behave the same without a
						// context.
						throw new ContextException("missing system property '" + ctxName + "'");
					}
				}
			} catch (Exception ce)
			{
				if (actionWhenContextNotFound == ACTION_DEFAULT)
				{
					o = DEFAULT_CONTEXT_VALUE;
				} else if (actionWhenContextNotFound == ACTION_KEEP)
				{
					// ACTION_KEEP puts the placeholder back as written, for example "${user.dir}".
					o = "${" + ctxName + "}";
				} else
				{
					String hint = "missing entry '" + ctxName + "' in Context, " + "ctxStr = " + ctxStr;
					getLogger().error(hintHead + ", " + hint, ce);
					// Only ACTION_FAILURE reaches this branch, so the other two public entry
					// points do not see this exception from a missing name.
					throw new GeneralException(hint);
				}
			}
			// 把Calendar转换成字符串表示的时间，而不是调用toString
			if (o instanceof Calendar)
			{
				sb.append(TimeUtil.toString((Calendar) o));
			} else
			{
				sb.append(o.toString());
			}
			// Scanning resumes just after the closing brace.
			i = k + 1;
		}
		// This copies trailing literal text and also any unclosed placeholder kept by the break
		// above.
		if (i < ctxStr.length())
		{
			sb.append(ctxStr.substring(i, ctxStr.length()));
		}
		return sb.toString();
	}
}
