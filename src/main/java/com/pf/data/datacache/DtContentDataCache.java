/*
 * Loads the code-table entries of each dtTypePk on first request and keeps them in one
 * process-wide map. The only instance is created eagerly, and the lookup is synchronized, so the
 * check-then-load step is atomic and two threads never load the same type at once.
 */
package com.pf.data.datacache;

import com.pf.data.dt.DtContent;
import com.pf.util.exception.DatabaseException;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.query.QueryCondition;
import com.pf.util.spring.SpringBeanFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * DtContent rows per dtTypePk, read once through the "DAOProxy" bean and then kept. A failed read
 * gives an empty list and is not kept, so the next call reads again.
 */
public class DtContentDataCache
{
	private static DtContentDataCache instance = new DtContentDataCache();

	private Logger logger = LoggerUtil.getLogger(getClass());

	/**
	 * Keyed by the Integer of dtTypePk; nothing ever removes an entry, so a loaded list stays for
	 * the life of the class.
	 */
	private Map dtContents = new HashMap();

	private DtContentDataCache()
	{
	}

	public static DtContentDataCache getInstance()
	{
		return instance;
	}

	public synchronized List getDtContent(int dtTypePk)
	{
		Integer key = new Integer(dtTypePk);
		List list = (List) dtContents.get(key);
		if (list == null)
		{
			QueryCondition qc = new QueryCondition();
			qc.equals("dtTypePk", dtTypePk);
			try
			{
				SpringHibernate springHibernate = (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");
				list = springHibernate.select(qc, DtContent.class);
				// The list returned by select is stored and handed to every later caller as the
				// same object, so a caller that modifies it changes the cached entries.
				dtContents.put(key, list);
			} catch (DatabaseException e)
			{
				logger.error("query DtContent failure, dtTypePk = " + dtTypePk, e);
				return new ArrayList();
			}
		}
		return list;
	}
}
