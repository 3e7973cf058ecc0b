/*
 * Implements SpringHibernate data access on top of Spring's HibernateTemplate. Saves and updates
 * first normalize the entity. Primary-key lookups build HQL from the class's base name and return
 * the first match, or null when nothing matches. Condition queries open their own Session, let
 * HibernateHelper fill a QueryResult, and then flush and close that session. Failures in those
 * session-based queries go to DBHelper.throwDatabaseException with the general database error
 * message and a hint. transactionalAction runs a callback inside a programmatic transaction driven
 * by the "transactionManager" bean from SpringBeanFactory.
 */
package com.pf.util.spring;

import com.pf.util.db.DBHelper;
import com.pf.util.exception.DatabaseException;
import com.pf.util.exception.GeneralException;
import com.pf.util.hibernate.DBHibernateLazyAction;
import com.pf.util.hibernate.HibernateHelper;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.entity.Entity;

import java.util.List;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.impl.SQLQueryImpl;

import org.apache.log4j.Logger;
import org.springframework.orm.hibernate.HibernateTransactionManager;
import org.springframework.orm.hibernate.support.HibernateDaoSupport;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 利用spring的hibernate orm，对数据库操作，
 * 对事务之类的不作处理，spring会自动处理。
 * 
 */
public class DBSpringHibernate extends HibernateDaoSupport implements SpringHibernate {
    
    private SpringHibernate springHibernate;

    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    private Logger logger = LoggerUtil.getLogger(getClass().getName());

    protected Logger getLogger() {
        return logger;
    }

    public SpringHibernate getSpringHibernate() {
        return springHibernate;
    }

    public void setSpringHibernate(SpringHibernate springHibernate) {
        this.springHibernate = springHibernate;
    }
    
    /**
     * Normalization errors are logged and swallowed, so the save or update that follows still runs
     * with the entity as it stands.
     */
    private void normalizeEntity(Entity obj) {
        try {
            obj.normalize();
        } catch (GeneralException e) {
            // 禁止因为normalize抛出异常，引发程序错误，因为这不是外部接口
            // 会被经常调用，必须非常稳定
            getLogger().error("normalize entity failure", e);
        }
    }

    /**
     * The steps match save; the only difference is that the identifier returned by
     * HibernateTemplate.save is discarded.
     */
    public void directSave(Entity obj) throws DatabaseException {

        normalizeEntity(obj);
        getHibernateTemplate().save(obj);
    }

    public Object save(Entity obj) throws DatabaseException {

        normalizeEntity(obj);
        return getHibernateTemplate().save(obj);
    }

    /**
     * The steps match update: normalize the entity, then call HibernateTemplate.update.
     */
    public void directUpdate(Entity obj) throws DatabaseException {

        normalizeEntity(obj);
        getHibernateTemplate().update(obj);
    }

    public void update(Entity obj) throws DatabaseException {

        normalizeEntity(obj);
        getHibernateTemplate().update(obj);
    }

    public void delete(Object obj) throws DatabaseException {
        getHibernateTemplate().delete(obj);
    }

    /**
     * Boxes the long key and delegates to the Object overload, which binds the key as its string
     * form.
     */
    public Object selectByPk(String pkName, long pkValue, Class clazz) throws DatabaseException {
        return selectByPk(pkName, new Long(pkValue), clazz);
    }

    /**
     * Builds "from <BaseName> c where c.<pkName>=?" and binds String.valueOf(pkValue), so a key of
     * 42 is bound as "42". Only the first row is returned, and null is returned when the list is
     * empty.
     */
    public Object selectByPk(String pkName, Object pkValue, Class clazz) throws DatabaseException {

        String className = ObjectUtil.getBaseClassName(clazz.getName());
        String hql = new StringBuffer().append("from  ").append(className).append(" c  where   c.").append(pkName)
                .append("=?").toString();
        List list = getHibernateTemplate().find(hql, String.valueOf(pkValue));
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public Object selectByPk(String pkNameSet[], Object pkValueSet[], Class clazz) throws DatabaseException {
        String className = ObjectUtil.getBaseClassName(clazz.getName());
        StringBuffer buffer = new StringBuffer();
        buffer.append(new StringBuffer().append("from ").append(className).append(" where ").toString());
        Object[] values = new Object[pkNameSet.length];
        int i;
        // Each name appends "name=? and ", and the final " 1=1" closes the last "and". For names
        // {a, b} the query becomes "from X where a=? and b=? and  1=1". An empty name array leaves
        // only " 1=1", which returns the first row of the whole class. pkValueSet must be at least
        // as long as pkNameSet.
        for (i = 0; i < pkNameSet.length; i++) {
            buffer.append(pkNameSet[i]);
            buffer.append("=?");
            buffer.append(" and ");
            values[i] = String.valueOf(pkValueSet[i]);
        }

        buffer.append(" 1=1");
        List list = getHibernateTemplate().find(buffer.toString(), values);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Plain condition query with no lazy-load action; it delegates to the three-argument select.
     */
    public QueryResult select(QueryCondition cond, Class clazz) throws DatabaseException {
    	return select(cond,clazz,(DBHibernateLazyAction)null);
    }
    
	/**
	 * Runs the HQL without paging, so the total count is simply the size of the returned list.
	 */
	public QueryResult select(String hql) throws DatabaseException {
		List list = getHibernateTemplate().find(hql);

		QueryResult qr = new QueryResult();
		qr.addAll(list);
		qr.setTotalCount(list.size());

		return qr;
	}

	/**
	 * Session handling matches select(cond, clazz, lazyAction), but the query is filled by
	 * HibernateHelper.selectHqlByQueryCondition from the class.
	 */
	public QueryResult selectHql(QueryCondition cond, Class clazz)
			throws DatabaseException {
		getLogger().debug(
				new StringBuffer().append("hibernate,hql select,condition= ")
						.append(cond).append(", clazz = ").append(
								clazz.getName()).toString());

		QueryResult qr = new QueryResult();
		try {

			// The session is opened from the factory rather than through the template, so this
			// method owns it and must close it.
			Session session = getHibernateTemplate().getSessionFactory()
					.openSession();
			try {
				HibernateHelper.selectHqlByQueryCondition(session, clazz, cond,
						qr, getLogger());
			} finally {
				// 重要，必须先flush然后再close。
				try {
					session.flush();
				} finally {
					session.close();
				}
			}
		} catch (Exception e) {
			// Any exception from the query, the flush or the close lands here. If
			// DBHelper.throwDatabaseException returns normally, qr is returned as far as it was
			// filled.
			String hint = new StringBuffer().append("select ").append(
					clazz.getName()).append(" by condition failure").toString();
			DBHelper.throwDatabaseException(getClass(), ResourceUtil
					.getResourceString("database.error.general"), hint, e);
		}

		return qr;
	}

	/**
	 * Variant that takes the HQL text directly; a failure hint carries that text.
	 */
	public QueryResult selectHql(QueryCondition cond, String hql)
			throws DatabaseException {
		getLogger().debug(
				new StringBuffer().append("hibernate,hql select,condition= ")
						.append(cond).append(", hql = ").append(hql).toString());

		QueryResult qr = new QueryResult();
		try {

			Session session = getHibernateTemplate().getSessionFactory()
					.openSession();
			try {
				HibernateHelper.selectHqlByQueryCondition(session, hql, cond,
						qr, getLogger());
			} finally {
				// 重要，必须先flush然后再close。
				try {
					session.flush();
				} finally {
					session.close();
				}
			}
		} catch (Exception e) {
			String hint = new StringBuffer().append(hql).append(" failure")
					.toString();
			DBHelper.throwDatabaseException(getClass(), ResourceUtil
					.getResourceString("database.error.general"), hint, e);
		}

		return qr;
	}

	/**
	 * lazyAction goes to HibernateHelper.selectByQueryCondition together with the session. It may
	 * be null, as the two-argument overload passes.
	 */
	public QueryResult select(QueryCondition cond, Class clazz,
			DBHibernateLazyAction lazyAction) throws DatabaseException {
		getLogger()
				.debug(
						new StringBuffer().append("hibernate, select, condition = ")
								.append(cond).append(", clazz = ").append(
										clazz.getName()).toString());

		QueryResult qr = new QueryResult();
		try {
			Session session = getHibernateTemplate().getSessionFactory()
					.openSession();

			try {
				HibernateHelper.selectByQueryCondition(session, clazz, cond,
						qr, lazyAction, getLogger());
			} finally {
				// 重要，必须先flush然后再close。
				try {
					session.flush();
				} finally {
					session.close();
				}
			}
		} catch (Exception e) {
			String hint = new StringBuffer().append("select ").append(
					clazz.getName()).append(" by condition failure").toString();
			DBHelper.throwDatabaseException(getClass(), ResourceUtil
					.getResourceString("database.error.general"), hint, e);
		}

		return qr;
	}

    /**
     * No named count query is given here, so when a total is requested it is derived from the
     * result query.
     */
    public QueryResult select(QueryCondition cond, Class clazz, String queryName) throws DatabaseException {
		return select(cond, clazz, queryName, null);
	}
    
	/**
	 * Runs a named query with the condition's parameters and paging. Only when
	 * cond.isQueryTotalCount() is true does it also fill the total count.
	 */
	public QueryResult select(QueryCondition cond, Class clazz, String queryName, String countName) throws DatabaseException {

        QueryResult qr = new QueryResult();
        try {

            Session session = getHibernateTemplate().getSessionFactory().openSession();
            try {

                // 查询结果
                Query resultQuery = session.getNamedQuery(queryName);
                HibernateHelper.setQueryParameter(resultQuery, cond);
                HibernateHelper.setQueryPage(resultQuery, cond.getStartIndex(), cond.getResultCount());
                List resultList = resultQuery.list();
                qr.addAll(resultList);

                // 是否需要取结果总数？
                if (cond.isQueryTotalCount()) {
                    // 查询结果总数, 系统自动生成count(*)
                    Query countQuery;
                    // When no count query name is given, or the named lookup yields null, the
                    // count query is derived from resultQuery by HibernateHelper.createCountQuery.
                    if (StringUtil.empty(countName)) {
                        countQuery = HibernateHelper.createCountQuery(session, resultQuery);
                    } //
                    else {
                        // 指定的count(*)语句
                        countQuery = session.getNamedQuery(countName);
                        if (null == countQuery)
                            countQuery = HibernateHelper.createCountQuery(session, resultQuery);
                    }

                    // 有些查询返回数据集，count(*)不起作用。跳过count(*)处理
                    int totalCount;
                    // If no count query could be obtained, the total is set to 0 instead of
                    // failing.
                    if (null == countQuery)
                        totalCount = 0;
                    else {
                        // 准备参数
                        HibernateHelper.setQueryParameter(countQuery, cond);
                        // Native SQL count queries are rejected. The DatabaseException thrown here
                        // is caught below and rewrapped with the queryName hint.
                        if(countQuery instanceof SQLQueryImpl)
                        	throw new DatabaseException("unsupported sql count(*)");
                        // The first row of the count query is read as an Integer, so a count of 25
                        // gives totalCount 25. Any other type raises ClassCastException, which is
                        // caught below.
                        Object value = countQuery.iterate().next();
                        totalCount = ((Integer) value).intValue();
                    }
                    qr.setTotalCount(totalCount);
                }

            } finally {
                // 重要，必须先flush然后再close。
                try {
                    // flush sits in a try block and close in its finally, so close still runs when
                    // flush throws.
                    session.flush();
                } finally {
                    session.close();
                }
            }
        } catch (Exception e) {
            String hint = new StringBuffer().append("select hibernate by queryName failure, queryName = ").append(
                    queryName).toString();
            DBHelper.throwDatabaseException(getClass(), ResourceUtil.getResourceString("database.error.general"), hint,
                    e);
        }

        return qr;
    }

    /**
     * Looks up the "transactionManager" bean on each call and runs tf.doAction inside a
     * TransactionTemplate with default settings. The callback receives obj and the SpringHibernate
     * taken from obj, not this object.
     */
    public Object transactionalAction(final Entity obj, final TransactionalFunction tf) throws DatabaseException {
        
        // 使用编程事务
        HibernateTransactionManager tm = (HibernateTransactionManager) SpringBeanFactory
                .getBean("transactionManager");
        TransactionTemplate tt = new TransactionTemplate(tm);

        // 事务过程
        return tt.execute(new TransactionCallback() {
            public Object doInTransaction(TransactionStatus transactionStatus) {
                try {
                    return tf.doAction(obj, obj.getSpringHibernate());
                } catch (DatabaseException e) {
                    // doInTransaction cannot throw the checked DatabaseException, so it is wrapped
                    // in a RuntimeException. TransactionTemplate rolls back on that runtime
                    // exception, and the caller receives the wrapper rather than a
                    // DatabaseException.
                    throw new RuntimeException(e);
                }
            }
        });
    }

}
