package com.pf.util.hibernate;

import com.pf.util.query.QueryResult;

/**
 * used to lazy load/bean the record/rows, be careful to the lazy load problem
 */
public interface DBHibernateLazyAction{
	/**
	 * 
	 * @param rs
	 *            the result to retirve bean from
	 */
	public void doAction(QueryResult rs);
}
