package com.pf.util.hibernate;

import net.sf.hibernate.expression.Criterion;

/**
 * This is a class to resolve condition value into a hibernate criterion
 * 
 */
interface ConditionHandler {
	/**
	 * transform condVal to criterion by the name and condVal
	 * 
	 * @param name
	 * @param condVal
	 * @return a valid criterion object used to query a table via the name column
	 * @see net.sf.hibernate.expression.Criterion
	 */
	public Criterion criterion(String name, Object condVal);

	/**
	 * Tells whether this condition takes a value at all.
	 */
	public boolean needVal();

	/**
	 * Appends this condition's SQL for the property key of the class aliased as alias to sb.
	 */
	public void addSql(StringBuffer sb, String alias, String key);
}
