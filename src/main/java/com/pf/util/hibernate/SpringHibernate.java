package com.pf.util.hibernate;

import com.pf.util.exception.DatabaseException;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.spring.TransactionalFunction;
import com.pf.util.web.entity.Entity;

/**
 * standard instruction to control database
 */
public interface SpringHibernate {
	/**
	 * Every operation here declares DatabaseException for database failures.
	 */
	public Object transactionalAction(Entity ent, TransactionalFunction f)
			throws DatabaseException;

	public Object save(Entity ent) throws DatabaseException;

	public void update(Entity ent) throws DatabaseException;

	public void delete(Object ent) throws DatabaseException;

	/**
	 * The selectByPk overloads differ only in how the key is given: a named long, a table prefix
	 * with any key object, or name and value arrays.
	 */
	public Object selectByPk(String pkName, long pk, Class beanClass)
			throws DatabaseException;

	public Object selectByPk(String tablePrefix, Object pk, Class beanClass)
			throws DatabaseException;

	/**
	 * pkNames and pks are read together, one name per key value.
	 */
	public Object selectByPk(String[] pkNames, Object[] pks, Class beanClass)
			throws DatabaseException;

	public QueryResult select(QueryCondition cond, Class beanClass)
			throws DatabaseException;

	/**
	 * select with SQL
	 * 
	 * @param sql
	 *            a instance of valid sql
	 * @return the result of the query
	 * @exception DatabaseException
	 *                if there is any database exception
	 */
	public QueryResult select(String sql) throws DatabaseException;

	/**
	 * select with HQL
	 * 
	 * @param cond
	 *            the query condition
	 * @param beanClass
	 *            the class of the selected beans
	 * @return the result of the query
	 * @exception DatabaseException
	 *                if there is any database exception
	 */
	public QueryResult selectHql(QueryCondition cond, Class beanClass)
			throws DatabaseException;
	/**
	 * Takes HQL text directly, unlike the overload above, which builds the query from beanClass.
	 */
	public QueryResult selectHql(QueryCondition cond, String hql)
			throws DatabaseException;

	/**
	 * The lazy action receives the result; see DBHibernateLazyAction for the lazy-load caution.
	 */
	public QueryResult select(QueryCondition cond, Class beanClass,
			DBHibernateLazyAction lazy) throws DatabaseException;

	/**
	 * className and orderby further narrow the query built from cond and beanClass.
	 */
	public QueryResult select(QueryCondition cond, Class beanClass,
			String className) throws DatabaseException;

	public QueryResult select(QueryCondition cond, Class beanClass,
			String className, String orderby) throws DatabaseException;
}
