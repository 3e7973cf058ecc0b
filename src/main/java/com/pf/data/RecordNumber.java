/*
 * Plain data holder for one issued record number: a numeric key, the number itself, its record
 * type and a creation time, each with a getter and setter and no logic of its own.
 */
package com.pf.data;

import com.pf.util.web.entity.Entity;

/**
 * A record number handed out once per record type (0 = case record, 1 = account).
 */
public class RecordNumber extends Entity
{
	private long recordNumberPk;

	/**
	 * Kept as a String rather than a number, so any leading zeros in the issued number survive.
	 */
	private String recordNumber;

	private int recordType;

	private long createTime;

	public long getRecordNumberPk()
	{
		return recordNumberPk;
	}

	public void setRecordNumberPk(long recordNumberPk)
	{
		this.recordNumberPk = recordNumberPk;
	}

	public String getRecordNumber()
	{
		return recordNumber;
	}

	public void setRecordNumber(String recordNumber)
	{
		this.recordNumber = recordNumber;
	}

	public int getRecordType()
	{
		return recordType;
	}

	public void setRecordType(int recordType)
	{
		this.recordType = recordType;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}
}
