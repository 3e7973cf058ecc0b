/*
 * Per-session record of the logged-in user, stored as a session attribute under NAME and fetched
 * back by the static helpers. It is Serializable, so a session holding it can be serialized by the
 * servlet container. Its presence in the session is all that counts as being logged in.
 */
package com.pf.systemUtil.usersession;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * The logged-in user's data, kept in the session under NAME.
 */
public class UserContext implements Serializable
{
	public static final String NAME = "userContext";

	private String pmName;

	private long pmPk;

	private String operatorIp;

	private long peopleRecordNumber;

	private long modelFristPk;

	/**
	 * The user context of the request's session, or null when nobody has logged in.
	 */
	public static UserContext getUserContext(HttpServletRequest request)
	{
		// getSession() creates a session when the request has none, so a request without a session
		// gets a new one and this returns null because the attribute is absent.
		return (UserContext) request.getSession().getAttribute(NAME);
	}

	public static boolean isUserLogin(HttpServletRequest request)
	{
		// Login state is only the attribute's presence; removing or setting the attribute under
		// NAME changes what this reports.
		return getUserContext(request) != null;
	}

	public String getPmName()
	{
		return pmName;
	}

	public void setPmName(String pmName)
	{
		this.pmName = pmName;
	}

	public long getPmPk()
	{
		return pmPk;
	}

	public void setPmPk(long pmPk)
	{
		this.pmPk = pmPk;
	}

	public String getOperatorIp()
	{
		return operatorIp;
	}

	public void setOperatorIp(String operatorIp)
	{
		this.operatorIp = operatorIp;
	}

	public long getPeopleRecordNumber()
	{
		return peopleRecordNumber;
	}

	public void setPeopleRecordNumber(long peopleRecordNumber)
	{
		this.peopleRecordNumber = peopleRecordNumber;
	}

	public long getModelFristPk()
	{
		return modelFristPk;
	}

	/**
	 * The first-level menu pk, kept so the page can highlight that menu.
	 */
	public void setModelFristPk(long modelFristPk)
	{
		this.modelFristPk = modelFristPk;
	}
}
