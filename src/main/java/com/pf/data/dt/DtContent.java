/*
 * Data holder for one code-table entry: its own key, the dtTypePk that groups it with the other
 * entries of its table, and the display text, with plain accessors.
 */
package com.pf.data.dt;

import com.pf.util.web.entity.Entity;

/**
 * One entry of a code table (for example a city); entries are grouped by dtTypePk.
 */
public class DtContent extends Entity
{
	private long dtContentPk;

	/**
	 * The value DtContentDataCache filters on when it loads one table.
	 */
	private int dtTypePk;

	private String dtContent;

	public long getDtContentPk()
	{
		return dtContentPk;
	}

	public void setDtContentPk(long dtContentPk)
	{
		this.dtContentPk = dtContentPk;
	}

	public int getDtTypePk()
	{
		return dtTypePk;
	}

	public void setDtTypePk(int dtTypePk)
	{
		this.dtTypePk = dtTypePk;
	}

	public String getDtContent()
	{
		return dtContent;
	}

	public void setDtContent(String dtContent)
	{
		this.dtContent = dtContent;
	}
}
