/*
 * After a proxied method returns normally, records an operation on the method's first argument by
 * calling Operation.saveOperationAction. Arguments whose exact class name is in
 * specifyOperationObjects, or that are Operation instances, are skipped. Recording also needs a
 * current request from SpringActionContext, its session and a UserContext; if any of these is
 * missing, nothing is recorded and no error is raised. The action code passed along comes from the
 * intercepted method's name.
 */
package com.pf.util.aop.operation;

import com.pf.data.operator.Operation;
import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.spring.SpringActionContext;
import com.pf.util.type.StringUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.aop.AfterReturningAdvice;

/**
 * 操作记录拦截器：方法返回后记录对第一个参数对象的操作。
 * 
 * specifyOperationObjects 中列出的类名不做记录，Operation 本身也不记录。
 */
public class OperationAfterAdvisor implements AfterReturningAdvice
{
	private Logger logger = LoggerUtil.getLogger(getClass());

	private List specifyOperationObjects = new ArrayList();

	public List getSpecifyOperationObjects()
	{
		return specifyOperationObjects;
	}

	public void setSpecifyOperationObjects(List specifyOperationObjects)
	{
		this.specifyOperationObjects = specifyOperationObjects;
	}

	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable
	{
		// The advised method must have at least one argument, and it must be non-null, because its
		// runtime class is read on the next line.
		Object operatorObject = args[0];
		String className = operatorObject.getClass().getName();
		// The match is on the fully qualified name of the runtime class, so listing a superclass
		// does not exclude its subclasses.
		if (specifyOperationObjects.contains(className))
		{
			return;
		}
		if (operatorObject instanceof Operation)
		{
			return;
		} else
		{
			SpringActionContext spc = SpringActionContext.getActionContext();
			HttpServletRequest request = spc.getRequest();
			if (request == null)
			{
				return;
			}
			HttpSession session = request.getSession();
			UserContext uc = UserContext.getUserContext(request);
			if (session == null || uc == null)
			{
				return;
			}
			// log
			Operation.saveOperationAction(uc, operatorObject, getActionValue(method), operatorObject.getClass().getName(), logger);
		}
	}

	// 0 = save, 1 = update, 2 = anything else
	private int getActionValue(Method method)
	{
		// The name must match exactly; for example "saveAll" or "Save" gives 2.
		String methodName = method.getName();
		if (StringUtil.equals(methodName, "save"))
		{
			return 0;
		} else if (StringUtil.equals(methodName, "update"))
		{
			return 1;
		} else
		{
			return 2;
		}
	}
}
