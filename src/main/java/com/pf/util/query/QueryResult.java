/*
 * A Vector of result rows that also carries a total record count, which is set, added to or
 * incremented separately from the vector's own size for paged queries.
 */
package com.pf.util.query;

import java.util.Vector;

/**
 * 分页查询 结果类
 * 
 */
public class QueryResult extends Vector
{
	public String toString()
	{
		return getClass().getName()+
		"[ totalCount="+totalCount+
		", vector="+super.toString()+" ]";
			
	}

	//上次查询的总记录数
	private int totalCount = 0;
	
	public int getTotalCount()
	{
		return totalCount;
	}
	
	public void setTotalCount(int aCount)
	{
		totalCount = aCount;
	}
	public void addTotalCount(int count)
	{
		totalCount = totalCount + count;
	}
	
	public void incTotalCount()
	{
		totalCount++;
	}
}
