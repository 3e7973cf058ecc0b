/*
 * Data holder for one audit-log entry. It records the acting operator by key, IP and user name, a
 * numeric action code, the target and a free-text description, plus two time fields. It has no
 * logic; every field is set and read through plain accessors.
 */
package com.pf.data.operator;

import com.pf.util.web.entity.Entity;

/**
 * One logged operation: who did which action on which object, and when.
 */
public class Operation extends Entity
{
	private long operationPk;

	/**
	 * Stored beside operatorIp and operatorUser, so the entry names the operator both by key and
	 * by text.
	 */
	private long operatorPk;

	private String operatorIp;

	private String operatorUser;

	/**
	 * An int code; its meanings are defined outside this class.
	 */
	private int operationAction;

	private String operationTarget;

	private String operationDescription;

	private long createTime;

	/**
	 * A long kept apart from createTime; how the day value relates to the time is decided by the
	 * code that fills the entry.
	 */
	private long createDay;

	public long getOperationPk()
	{
		return operationPk;
	}

	public void setOperationPk(long operationPk)
	{
		this.operationPk = operationPk;
	}

	public long getOperatorPk()
	{
		return operatorPk;
	}

	public void setOperatorPk(long operatorPk)
	{
		this.operatorPk = operatorPk;
	}

	public String getOperatorIp()
	{
		return operatorIp;
	}

	public void setOperatorIp(String operatorIp)
	{
		this.operatorIp = operatorIp;
	}

	public String getOperatorUser()
	{
		return operatorUser;
	}

	public void setOperatorUser(String operatorUser)
	{
		this.operatorUser = operatorUser;
	}

	public int getOperationAction()
	{
		return operationAction;
	}

	public void setOperationAction(int operationAction)
	{
		this.operationAction = operationAction;
	}

	public String getOperationTarget()
	{
		return operationTarget;
	}

	public void setOperationTarget(String operationTarget)
	{
		this.operationTarget = operationTarget;
	}

	public String getOperationDescription()
	{
		return operationDescription;
	}

	public void setOperationDescription(String operationDescription)
	{
		this.operationDescription = operationDescription;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public long getCreateDay()
	{
		return createDay;
	}

	public void setCreateDay(long createDay)
	{
		this.createDay = createDay;
	}
}
