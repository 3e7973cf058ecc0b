/*
 * Runs paged, filtered Hibernate queries for one mapped class, driven by the maps and lists held
 * in a QueryCondition, and puts the rows and an optional total count into a QueryResult. The
 * select methods pass one Criterion, one StringBuffer of HQL and one list of positional values
 * through every add*QueryCriteria helper in a fixed order. Each helper ANDs its filter onto the
 * Criterion and appends the same filter as HQL with "?" placeholders, pushing the bound values in
 * matching order. The Criteria path uses the Criterion for rows and the HQL for the count. The HQL
 * path uses the HQL text for both. Ordering, paging, alias and named-parameter helpers complete
 * the set.
 */
package com.pf.util.hibernate;

import com.pf.util.query.BetweenEntry;
import com.pf.util.query.OrderEntry;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Criterion;
import net.sf.hibernate.expression.Expression;
import net.sf.hibernate.expression.Order;

import org.apache.log4j.Logger;

/**
 * Stateless class of static methods. Every add*QueryCriteria method takes the running Criterion,
 * HQL buffer, alias and value list, and returns the extended Criterion while changing the buffer
 * and the list in place, so callers must assign the returned value back.
 */
public class HibernateHelper
{
    /**
     * 
     * <p>
     * 功能描述：查询
     */
    public static final void selectByQueryCondition(Session session, Class clazz, QueryCondition cond, QueryResult qr,
            DBHibernateLazyAction lazyAction, Logger logger) throws HibernateException
    {
        // count sql
        StringBuffer countSql = new StringBuffer("(1=1)");

        // 参数
        List valList = new ArrayList();

        // 别名
        String alias = toAlias(clazz);

        // 定义本次的查询条件
        String sqlCondition = cond.getSqlCondition();
        // Seeded with a condition that is always true, so each helper can AND onto it without
        // first checking whether a condition already exists.
        Criterion expr;
        if (StringUtil.empty(sqlCondition)) {
            // With no free-form condition, the count buffer keeps only its "(1=1)" seed, so every
            // later fragment can still begin with " and ".
            expr = Expression.sql("1=1");
        }
        else {
            expr = Expression.sql(sqlCondition);
            // The raw condition goes into the Criteria as SQL and into the count buffer as HQL,
            // wrapped in parentheses so an OR inside it cannot bind to the fragments ANDed after
            // it.
            countSql.append(" and (").append(sqlCondition).append(")");
        }

        // 添加【非空查询】
        expr = HibernateHelper.addIsNotNullQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【多个条件为or的查询】
        expr = HibernateHelper.addOrConditionQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【多个条件为or的查询】
        expr = HibernateHelper.addOrEqualsConditionQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【多个条件为多个and，条件之间为or的查询】
        expr = HibernateHelper.addAndEqualsConditionQueryCriteria(cond, expr, countSql, alias, valList);

        // 添加【多个条件为多个and，条件之间为or的查询】
        expr = HibernateHelper.addAndConditionQueryCriteria(cond, expr, countSql, alias, valList);

        // 添加【模糊查询】
        expr = HibernateHelper.addConditionQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【匹配相等查询】
        expr = HibernateHelper.addEqualsQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【不等于查询】
        expr = HibernateHelper.addNotEqualsQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【between】查询
        expr = HibernateHelper.addBetweenQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【小于】查询
        expr = HibernateHelper.addLessQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【小于等于】查询
        expr = HibernateHelper.addLessEqualsQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【大于】查询
        expr = HibernateHelper.addGreatQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【大于等于】查询
        expr = HibernateHelper.addGreatEqualsQueryCriteria(cond, expr, countSql, alias, valList);

        // 记录查询条件
        logger.debug("hibernate, execute select sql, expression = " + expr);
        // 创建criteria
        Criteria criteria = session.createCriteria(clazz);
        // 添加查询条件
        criteria.add(expr);
        // 添加【排序条件】
        HibernateHelper.addOrderbyCriteria(cond, criteria);

        // 设置查询位置
        HibernateHelper.setQueryPage(criteria, cond);

        // 查询
        List l = criteria.list();
        // 放入结果
        qr.addAll(l);

        // 是否查询结果数量
        if ( cond.isQueryTotalCount() )
        {
            // 查询总数
            countSql = new StringBuffer("select count(*) from " + clazz.getName() + " as " + alias + " where "
                    + countSql.toString());
            // The count query reuses the WHERE text built alongside the Criterion, so the count
            // filters the same rows the page query does but ignores paging and ordering.
            logger.debug("hibernate, execute count sql, countSql = " + countSql);
            // 创建query
            Query query = session.createQuery(countSql.toString());
            // 设置查询条件
            for ( int i = 0; i < valList.size(); i++ )
            {
                // Positional parameters are zero-based here, and index i matches the i-th "?" only
                // because every helper appends its placeholders and its values in the same order.
                // Any helper that adds one without the other shifts every later binding.
                query.setParameter(i, valList.get(i));
            }
            // 查询总数
            int totalCount = ( (Integer) query.iterate().next() ).intValue();
            // 设置查询总数
            qr.setTotalCount(totalCount);
        }

        // The action runs last, after both the rows and the total count are stored in qr, so it
        // sees the complete result.
        if ( lazyAction != null )
        {
            lazyAction.doAction(qr);
        }
    }

    /**
     * 
     * <p>
     * 功能描述：查询
     */
    public static final void selectHqlByQueryCondition(Session session, Class clazz, QueryCondition cond,
            QueryResult qr, Logger logger) throws HibernateException
    {
        // count sql
        StringBuffer countSql = new StringBuffer("(1=1)");

        // 参数
        List valList = new ArrayList();

        // 别名
        String alias = toAlias(clazz);

        // 定义本次的查询条件
        String sqlCondition = cond.getSqlCondition();
        // This variant builds the same Criterion, but the query it runs is built from countSql and
        // valList. Any filter change must therefore keep the HQL text and the value list correct,
        // not just the Criterion.
        Criterion expr;
        if (StringUtil.empty(sqlCondition)) {
            expr = Expression.sql("1=1");
        }
        else {
            expr = Expression.sql(sqlCondition);
            // As in the Criteria variant, the free-form condition is wrapped in parentheses so its
            // internal ORs stay grouped before later " and " fragments are appended.
            countSql.append(" and (").append(sqlCondition).append(")");
        }

        // 添加【非空查询】
        expr = HibernateHelper.addIsNotNullQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【多个条件为or的查询】
        expr = HibernateHelper.addOrConditionQueryCriteria(cond, expr, countSql, alias, valList);

        // 添加【多个条件为or的查询】
        expr = HibernateHelper.addOrEqualsConditionQueryCriteria(cond, expr, countSql, alias, valList);

        // 添加【多个条件为多个and，条件之间为or的查询】
        expr = HibernateHelper.addAndEqualsConditionQueryCriteria(cond, expr, countSql, alias, valList);

        // 添加【多个条件为多个and，条件之间为or的查询】
        expr = HibernateHelper.addAndConditionQueryCriteria(cond, expr, countSql, alias, valList);

        // 添加【模糊查询】
        expr = HibernateHelper.addConditionQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【匹配相等查询】
        expr = HibernateHelper.addEqualsQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【不等于查询】
        expr = HibernateHelper.addNotEqualsQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【between】查询
        expr = HibernateHelper.addBetweenQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【小于】查询
        expr = HibernateHelper.addLessQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【小于等于】查询
        expr = HibernateHelper.addLessEqualsQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【大于】查询
        expr = HibernateHelper.addGreatQueryCriteria(cond, expr, countSql, alias, valList);
        // 添加【大于等于】查询
        expr = HibernateHelper.addGreatEqualsQueryCriteria(cond, expr, countSql, alias, valList);

        // group by condition
        addGroupByCondition(cond, countSql, alias);
        // hql
        String hql = "   from " + clazz.getName() + " as " + alias + " where " + countSql.toString();
        // 记录查询条件
        logger.debug("hibernate, execute select sql, hqlLimit = " + hql);
        // append order by condition
        hql += HibernateHelper.addOrderbyHqlCriteria(cond, alias);
        // 创建query
        Query queryPage = session.createQuery(hql);
        // 设置查询位置
        HibernateHelper.setQueryPage(queryPage, cond.getStartIndex(), cond.getResultCount());
        // 设置查询条件
        for ( int i = 0; i < valList.size(); i++ )
        {
            // The same value list binds both the page query and the count query, because both are
            // built from one countSql text holding the same placeholders in the same order.
            queryPage.setParameter(i, valList.get(i));
        }
        // 查询
        List l = queryPage.list();

        // 放入结果
        qr.addAll(l);

        // 是否查询结果数量
        if ( cond.isQueryTotalCount() )
        {
            // 查询总数
            countSql = new StringBuffer("select count(*) from " + clazz.getName() + " as " + alias + " where "
                    + countSql.toString());
            logger.debug("hibernate, execute count sql, countSql = " + countSql);
            // 创建query
            Query query = session.createQuery(countSql.toString());
            // 设置查询条件
            for ( int i = 0; i < valList.size(); i++ )
            {
                query.setParameter(i, valList.get(i));
            }

            // The count stays 0 when the count query returns no rows.
            int totalCount = 0;
            // list() is used instead of iterate().next() because, with a group by, the count query
            // returns one row per group rather than a single row.
            List list = query.list();
            // For example, grouping by two departments gives two count rows, so the total becomes
            // 2, the number of grouped rows the page query can return. Without grouping, the total
            // is the single count value in the first row.
            if ( list.size() > 0 )
            {
                // with group by one count per group, else the count itself
                totalCount = cond.getGroupby() != null && cond.getGroupby().size() > 0 ? list.size()
                        : ( (Integer) list.get(0) ).intValue();
            }
            // 设置查询总数
            qr.setTotalCount(totalCount);
        }
    }

    /**
     * 
     * <p>
     * 功能描述：查询
     */
    public static final void selectHqlByQueryCondition(Session session, String hql, QueryCondition cond,
            QueryResult qr, Logger logger) throws HibernateException
    {
        // 记录查询条件
        logger.debug("hibernate, execute select sql, hqlLimit = " + hql);
        // 创建query
        Query queryPage = session.createQuery(hql);
        // 设置查询位置
        HibernateHelper.setQueryPage(queryPage, cond.getStartIndex(), cond.getResultCount());

        // 查询
        List l = queryPage.list();

        // 放入结果
        qr.addAll(l);

        // 是否查询结果数量
        if ( cond.isQueryTotalCount() )
        {
            // 创建query
            Query query = createCountQuery(session, queryPage);
            // The count query is derived from the page query's text. No parameters are bound here
            // or on the page query in this variant, so the given HQL is run exactly as written.
            logger.debug("hibernate, execute count sql, countSql = " + query.getQueryString());
            // 查询总数
            int totalCount = ( (Integer) query.iterate().next() ).intValue();
            // 设置查询总数
            qr.setTotalCount(totalCount);
        }
    }

    /**
     * Appends a group by clause to the WHERE buffer. It must run after every filter helper,
     * because anything appended later would land after the group by. Because countSql also feeds
     * the count query, that query is grouped too.
     */
    private static void addGroupByCondition(QueryCondition cond, StringBuffer countSql, String alias)
    {
        List groupList = cond.getGroupby();
        // A null or empty group list leaves the buffer untouched, so the count query returns a
        // single total row.
        if ( groupList != null && groupList.size() > 0 )
        {
            countSql.append(" group by ");
            // Every name except the last is followed by a comma. For example, alias "emp" with
            // ["dept", "type"] gives " group by emp.dept,emp.type".
            for ( int i = 0; i < groupList.size() - 1; i++ )
            {
                String groupName = (String) groupList.get(i);

                countSql.append(alias).append(".").append(groupName).append(",");
            }
            countSql.append(alias).append(".").append(groupList.get(groupList.size() - 1));
        }
    }

    /**
     * 
     * <p>
     * 功能描述：添加排序条件
     */
    public final static void addOrderbyCriteria(QueryCondition cond, Criteria criteria)
    {
        // 获取排序条件
        List orderList = cond.getOrders();
        // A null order list adds no ordering, so row order is whatever the database returns.
        if ( null != orderList )
        {
            for ( int i = 0; i < orderList.size(); i++ )
            {
                OrderEntry orderEntry = (OrderEntry) orderList.get(i);
                // 排序的key
                String orderKey = (String) orderEntry.getKey();
                // 如果是空，继续
                if ( StringUtil.empty(orderKey) )
                {
                    // Entries with an empty key are skipped rather than producing an order on an
                    // empty property.
                    continue;
                }
                // 排序方向
                if ( OrderEntry.ORDER_DESC == orderEntry.getDirection() )
                {
                    // 添加排序条件
                    criteria.addOrder(Order.desc(orderKey));
                }
                else
                {
                    // Any direction other than ORDER_DESC, including unrecognised values, sorts
                    // ascending.
                    criteria.addOrder(Order.asc(orderKey));
                }
            }
        }
    }

    /**
     * 
     * <p>
     * 功能描述：添加排序条件
     */
    public final static String addOrderbyHqlCriteria(QueryCondition cond, String alias)
    {
        // 获取排序条件
        List orderList = cond.getOrders();
        // Starts empty, so a null order list returns "" and the HQL gets no order by clause.
        StringBuffer buffer = new StringBuffer("");
        if ( null != orderList )
        {
            // 添加排序
            buffer.append(" order by null");
            // The clause opens with a null sort key so that every real entry can be prefixed
            // uniformly with ", ". A non-null but empty list still yields " order by null".
            for ( int i = 0; i < orderList.size(); i++ )
            {
                OrderEntry orderEntry = (OrderEntry) orderList.get(i);
                // 排序的key
                String orderKey = (String) orderEntry.getKey();
                // 如果是空，继续
                if ( StringUtil.empty(orderKey) )
                {
                    // Skipped entries add no comma, so empty keys never leave a dangling
                    // separator.
                    continue;
                }
                // 添加逗号分隔
                buffer.append(", ");
                // ORDER_ORACLE_FUNCTION 表示key本身即为排序语句
                if ( OrderEntry.ORDER_ORACLE_FUNCTION == orderEntry.getDirection() )
                {
                    // For this direction the key is appended without the alias, so it can hold a
                    // whole sort expression; it is inserted into the HQL text unchanged.
                    buffer.append(orderKey);
                }
                // 排序方向
                else if ( OrderEntry.ORDER_DESC == orderEntry.getDirection() )
                {
                    // For example, alias "user" with entries (name, DESC), ("", ASC) and (id, ASC)
                    // gives " order by null, user.name  desc , user.id  asc ".
                    buffer.append(alias);
                    buffer.append(".");
                    buffer.append(orderKey);
                    buffer.append(" ");
                    buffer.append(" desc");
                    buffer.append(" ");
                }
                else
                {
                    buffer.append(alias);
                    buffer.append(".");
                    buffer.append(orderKey);
                    buffer.append(" ");
                    buffer.append(" asc ");
                }
            }
        }
        // The returned text begins with a space, so it can be appended directly after the WHERE
        // clause and any group by.
        return buffer.toString();
    }

    /**
     * 
     * <p>
     * 功能描述：添加【多个条件为or的模糊查询】
     */
    public final static Criterion addOrConditionQueryCriteria(QueryCondition cond, Criterion expr,
            StringBuffer countSql, String alias, List valList)
    {
        // Each map in the list becomes one parenthesised group whose entries are ORed together,
        // and the groups are ANDed onto the running filter. Strings match by substring with like,
        // arrays become OR lists, and other values match by equality.
        List orConditions = cond.getOrConditoin();
        if ( orConditions == null )
        {
            return expr;
        }
        // j counts the entries already added to the current group. The first entry opens the group
        // without a leading " or ", and every later one is ORed on.
        int j = 0;
        for ( int i = 0; i < orConditions.size(); i++ )
        {
            Map condMap = (Map) orConditions.get(i);
            Criterion arrayEx = null;
            StringBuffer sql = new StringBuffer();

            // 遍历map
            Iterator it = condMap.entrySet().iterator();
            while (it.hasNext())
            {
                // 获取键值
                Map.Entry condEntry = (Map.Entry) it.next();
                // 获取key
                String condKey = (String) condEntry.getKey();
                // 获取value
                Object condVal = condEntry.getValue();
                if ( condVal == null )
                {
                    // A null value is treated as an empty string, so it becomes like "%%" and not
                    // a test for null.
                    condVal = "";
                }
                if ( null != condKey )
                {
                    Object val = null;
                    if ( condVal instanceof String )
                    {
                        // The value is wrapped in % on both sides, so "ab" matches any property
                        // containing "ab". For example, {name: "ab", status: 3} with alias "t"
                        // yields "t.name like ?  or t.status=? " with values "%ab%" and 3.
                        val = new StringBuffer().append("%").append(condVal).append("%").toString();
                        if ( j == 0 )
                        {
                            arrayEx = Expression.like(condKey, val);
                            sql.append(alias).append(".").append(condKey).append(" like ? ");
                        }
                        else
                        {
                            // or
                            arrayEx = Expression.or(arrayEx, Expression.like(condKey, val));
                            sql.append(" or ").append(alias).append(".").append(condKey).append(" like ? ");
                        }
                        valList.add(val);
                    }
                    else if ( condVal instanceof Object[] )
                    {
                        // 循环
                        Object[] condVs = (Object[]) condVal;
                        if ( condVs.length > 0 )
                        {
                            for ( int index = 0; index < condVs.length; index++ )
                            {
                                val = condVs[index];
                                if ( j == 0 )
                                {
                                    // For the first key in a group, every array element goes
                                    // through addFuzzlyEqualsCondition, so String elements become
                                    // like matches on the value wrapped in %.
                                    arrayEx = addFuzzlyEqualsCondition(index, val, condKey, arrayEx, sql, alias,
                                            valList);
                                }
                                else
                                {
                                    // For later keys in the group, array elements are compared
                                    // with plain equality, and a String element is bound without %
                                    // wrapping.
                                    arrayEx = Expression.or(arrayEx, Expression.eq(condKey, val));
                                    sql.append(" or ").append(alias).append(".").append(condKey).append("=? ");
                                    valList.add(val);
                                }
                            }
                        }
                    }
                    else
                    {
                        val = condVal;
                        if ( j == 0 )
                        {
                            arrayEx = Expression.eq(condKey, val);
                            sql.append(alias).append(".").append(condKey).append("=? ");
                        }
                        else
                        {
                            // or
                            arrayEx = Expression.or(arrayEx, Expression.eq(condKey, val));
                            sql.append(" or ").append(alias).append(".").append(condKey).append("=? ");
                        }
                        valList.add(val);
                    }
                    j++;
                }
            }
            // The whole group is ANDed on as one unit, and the HQL form is wrapped in " and ( ...
            // ) " so its ORs stay inside the group.
            expr = Expression.and(expr, arrayEx);
            countSql.append(" and ( ").append(sql).append(" ) ");
            // Reset so the next map opens a fresh group without a leading " or ".
            j = 0;
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【多个条件为or的相等查询】
     */
    public final static Criterion addOrEqualsConditionQueryCriteria(QueryCondition cond, Criterion expr,
            StringBuffer countSql, String alias, List valList)
    {
        // Same group structure as the like-based OR helper, but every key compares by equality,
        // including String values and every array element.
        List orConditions = cond.getOrEqualsCondition();
        if ( orConditions == null )
        {
            return expr;
        }
        int j = 0;
        for ( int i = 0; i < orConditions.size(); i++ )
        {
            Map condMap = (Map) orConditions.get(i);
            Criterion arrayEx = null;
            StringBuffer sql = new StringBuffer();

            // 遍历map
            Iterator it = condMap.entrySet().iterator();
            while (it.hasNext())
            {
                // 获取键值
                Map.Entry condEntry = (Map.Entry) it.next();
                // 获取key
                String condKey = (String) condEntry.getKey();
                // 获取value
                Object condVal = condEntry.getValue();
                if ( condVal == null )
                {
                    // A null value becomes the empty string, so the key is compared to "" rather
                    // than tested for null.
                    condVal = "";
                }
                if ( null != condKey )
                {
                    Object val = null;
                    if ( condVal instanceof String )
                    {
                        // Appending to a fresh StringBuffer turns the String value into an equal
                        // String; it is bound as is, with no % wrapping.
                        val = new StringBuffer().append(condVal).toString();
                        if ( j == 0 )
                        {
                            arrayEx = Expression.eq(condKey, val);
                            sql.append(alias).append(".").append(condKey).append(" = ? ");
                        }
                        else
                        {
                            // or
                            arrayEx = Expression.or(arrayEx, Expression.eq(condKey, val));
                            sql.append(" or ").append(alias).append(".").append(condKey).append(" = ? ");
                        }
                        valList.add(val);
                    }
                    else if ( condVal instanceof Object[] )
                    {
                        // 循环
                        Object[] condVs = (Object[]) condVal;
                        if ( condVs.length > 0 )
                        {
                            for ( int index = 0; index < condVs.length; index++ )
                            {
                                val = condVs[index];
                                // Only the very first element of the first key in a group opens
                                // it. Every other element, whether from the same array or a later
                                // key, is ORed on.
                                if ( j == 0 && index == 0 )
                                {
                                    arrayEx = Expression.eq(condKey, val);
                                    sql.append(alias).append(".").append(condKey).append("=? ");
                                    valList.add(val);
                                }
                                else
                                {
                                    arrayEx = Expression.or(arrayEx, Expression.eq(condKey, val));
                                    sql.append(" or ").append(alias).append(".").append(condKey).append("=? ");
                                    valList.add(val);
                                }
                            }
                        }
                    }
                    else
                    {
                        val = condVal;
                        if ( j == 0 )
                        {
                            arrayEx = Expression.eq(condKey, val);
                            sql.append(alias).append(".").append(condKey).append("=? ");
                        }
                        else
                        {
                            // or
                            arrayEx = Expression.or(arrayEx, Expression.eq(condKey, val));
                            sql.append(" or ").append(alias).append(".").append(condKey).append("=? ");
                        }
                        valList.add(val);
                    }
                    j++;
                }
            }
            expr = Expression.and(expr, arrayEx);
            // The group is appended in parentheses so its ORs do not mix with neighbouring " and "
            // fragments, and j is reset below for the next map.
            countSql.append(" and ( ").append(sql).append(" ) ");
            j = 0;
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【多个条件为多个and】
     */
    public final static Criterion addAndConditionQueryCriteria(QueryCondition cond, Criterion expr,
            StringBuffer countSql, String alias, List valList)
    {
        // Opposite nesting to the OR helpers. Within each map the entries are ANDed, and the maps
        // are then ORed together, so a row matches when all conditions of at least one map hold.
        // The combined OR is finally ANDed onto the running filter.
        List andConditions = cond.getAndConditoin();
        if ( null != andConditions && andConditions.size() > 0 )
        {
            // Seeded with a condition that is always false, so each map can be appended as " or (
            // ... ) " and a lone map behaves as just its own conditions.
            StringBuffer orCountSql = new StringBuffer("(1=0)");
            Criterion orEx = Expression.sql("(1=0)");

            int length = andConditions.size();

            int j = 0;

            for ( int i = 0; i < length; i++ )
            {
                StringBuffer sql = new StringBuffer();
                Map condMap = (Map) andConditions.get(i);
                Criterion arrayEx = null;

                // 遍历map
                Iterator it = condMap.entrySet().iterator();
                while (it.hasNext())
                {
                    // 获取键值
                    Map.Entry condEntry = (Map.Entry) it.next();
                    // 获取key
                    String condKey = (String) condEntry.getKey();
                    // 获取value
                    Object condVal = condEntry.getValue();
                    // key null continue
                    if ( null == condKey )
                    {
                        // Entries with a null key are skipped before j is incremented, so they do
                        // not affect which entry opens the group.
                        continue;
                    }
                    if ( condVal == null )
                    {
                        condVal = "";
                    }
                    Object val = null;
                    if ( condVal instanceof String )
                    {
                        // String values become substring like matches on the value wrapped in %,
                        // as in the other fuzzy helpers.
                        val = new StringBuffer().append("%").append(condVal).append("%").toString();

                        if ( j == 0 )
                        {
                            arrayEx = Expression.like(condKey, val);
                            sql.append(alias).append(".").append(condKey).append(" like ? ");
                        }
                        else
                        {
                            arrayEx = Expression.and(arrayEx, Expression.like(condKey, val));
                            sql.append(" and ").append(alias).append(".").append(condKey).append(" like ? ");
                        }
                        valList.add(val);
                    }
                    else if ( condVal instanceof Object[] )
                    {
                        // 循环
                        Object[] condVs = (Object[]) condVal;
                        if ( condVs.length > 0 )
                        {
                            // An array value becomes an OR list seeded with a condition that is
                            // always false, so every element, including the first, is appended
                            // with " or ".
                            Criterion arrayEx2 = Expression.sql("(2=1)");
                            StringBuffer sql2 = new StringBuffer("(2=1)");
                            for ( int index = 0; index < condVs.length; index++ )
                            {
                                val = condVs[index];
                                arrayEx2 = Expression.or(arrayEx2, Expression.eq(condKey, val));
                                sql2.append(" or ").append(alias).append(".").append(condKey).append("=? ");
                                valList.add(val);
                            }
                            if ( j == 0 )
                            {
                                // When the array is the first entry, an always-true condition
                                // stands in as the left side of the AND. The HQL gets " ( "
                                // inserted at the front of the still-empty buffer and the closing
                                // " ) " after the OR list.
                                arrayEx = Expression.and(Expression.sql("(2=2)"), arrayEx2);
                                // For example, {type: [1, 2]} with alias "t" gives " ( (2=1) or
                                // t.type=?  or t.type=?  ) " with values 1 and 2.
                                sql.insert(0, " ( ").append(sql2).append(" ) ");
                            }
                            else
                            {
                                arrayEx = Expression.and(arrayEx, arrayEx2);
                                sql.append(" and ( ").append(sql2).append(" ) ");
                            }
                        }
                    }
                    else
                    {
                        val = condVal;
                        if ( j == 0 )
                        {
                            arrayEx = Expression.eq(condKey, val);
                            sql.append(alias).append(".").append(condKey).append("=? ");
                        }
                        else
                        {
                            arrayEx = Expression.and(arrayEx, Expression.eq(condKey, val));
                            sql.append(" and ").append(alias).append(".").append(condKey).append("=? ");
                        }
                        valList.add(val);
                    }
                    j++;
                }
                // For example, maps [{name: "a"}, {code: 5}] with alias "t" give "(1=0) or (
                // t.name like ?  ) or ( t.code=?  )" with values "%a%" and 5.
                orEx = Expression.or(orEx, arrayEx);
                orCountSql.append(" or ( ").append(sql).append(" ) ");
                // Reset so the next map's first entry opens a new AND chain without a leading "
                // and ".
                j = 0;
            }
            expr = Expression.and(expr, orEx);
            // The whole OR of groups is parenthesised, so the outer " and " binds to the full
            // disjunction.
            countSql.append(" and ( ").append(orCountSql).append(" ) ");
            return expr;
        }
        else
        {
            return expr;
        }
    }

    /**
     * 
     * <p>
     * 功能描述：添加【多个条件为多个and】
     */
    public final static Criterion addAndEqualsConditionQueryCriteria(QueryCondition cond, Criterion expr,
            StringBuffer countSql, String alias, List valList)
    {
        // Same AND-within, OR-between structure as addAndConditionQueryCriteria, but String values
        // compare by equality instead of like.
        List andConditions = cond.getAndEqualsCondition();
        if ( null != andConditions && andConditions.size() > 0 )
        {
            StringBuffer orCountSql = new StringBuffer("(1=0)");
            Criterion orEx = Expression.sql("(1=0)");

            int length = andConditions.size();

            int j = 0;

            for ( int i = 0; i < length; i++ )
            {
                StringBuffer sql = new StringBuffer();
                Map condMap = (Map) andConditions.get(i);
                Criterion arrayEx = null;

                // 遍历map
                Iterator it = condMap.entrySet().iterator();
                while (it.hasNext())
                {
                    // 获取键值
                    Map.Entry condEntry = (Map.Entry) it.next();
                    // 获取key
                    String condKey = (String) condEntry.getKey();
                    // 获取value
                    Object condVal = condEntry.getValue();
                    // key null continue
                    if ( null == condKey )
                    {
                        continue;
                    }
                    if ( condVal == null )
                    {
                        // A null value becomes the empty string and is compared with " = ? ", not
                        // tested for null.
                        condVal = "";
                    }
                    Object val = null;
                    if ( condVal instanceof String )
                    {
                        val = new StringBuffer().append(condVal).toString();
                        if ( j == 0 )
                        {
                            arrayEx = Expression.eq(condKey, val);
                            sql.append(alias).append(".").append(condKey).append(" = ? ");
                        }
                        else
                        {
                            arrayEx = Expression.and(arrayEx, Expression.eq(condKey, val));
                            sql.append(" and ").append(alias).append(".").append(condKey).append(" = ? ");
                        }
                        valList.add(val);
                    }
                    else if ( condVal instanceof Object[] )
                    {
                        // 循环
                        Object[] condVs = (Object[]) condVal;
                        if ( condVs.length > 0 )
                        {
                            // The array value becomes an OR list seeded with a condition that is
                            // always false, so every element gets a uniform " or " prefix.
                            Criterion arrayEx2 = Expression.sql("(2=1)");
                            StringBuffer sql2 = new StringBuffer("(2=1)");
                            for ( int index = 0; index < condVs.length; index++ )
                            {
                                val = condVs[index];
                                arrayEx2 = Expression.or(arrayEx2, Expression.eq(condKey, val));
                                sql2.append(" or ").append(alias).append(".").append(condKey).append("=? ");
                                valList.add(val);
                            }
                            if ( j == 0 )
                            {
                                // As the first entry, the OR list is ANDed onto a condition that
                                // is always true, and the HQL gets the opening " ( " inserted at
                                // the front of the empty buffer.
                                arrayEx = Expression.and(Expression.sql("(2=2)"), arrayEx2);
                                sql.insert(0, " ( ").append(sql2).append(" ) ");
                            }
                            else
                            {
                                arrayEx = Expression.and(arrayEx, arrayEx2);
                                sql.append(" and ( ").append(sql2).append(" ) ");
                            }
                        }
                    }
                    else
                    {
                        val = condVal;
                        if ( j == 0 )
                        {
                            arrayEx = Expression.eq(condKey, val);
                            sql.append(alias).append(".").append(condKey).append("=? ");
                        }
                        else
                        {
                            arrayEx = Expression.and(arrayEx, Expression.eq(condKey, val));
                            sql.append(" and ").append(alias).append(".").append(condKey).append("=? ");
                        }
                        valList.add(val);
                    }
                    j++;
                }
                // Each map's AND chain is ORed into the accumulated disjunction, whose HQL twin
                // collects " or ( ... ) " blocks.
                orEx = Expression.or(orEx, arrayEx);
                orCountSql.append(" or ( ").append(sql).append(" ) ");
                j = 0;
            }
            expr = Expression.and(expr, orEx);
            countSql.append(" and ( ").append(orCountSql).append(" ) ");
            return expr;
        }
        else
        {
            return expr;
        }
    }

    /**
     * 
     * <p>
     * 功能描述：添加【模糊查询】
     */
    public final static Criterion addConditionQueryCriteria(QueryCondition cond, Criterion expr, StringBuffer countSql,
            String alias, List valList)
    {
        // Every map entry is ANDed directly onto the running filter: Strings as substring like,
        // arrays as a parenthesised OR list, other values as equality.
        Map condMap = cond.getConditions();
        if ( condMap == null )
        {
            return expr;
        }
        // 遍历map
        Iterator it = condMap.entrySet().iterator();
        while (it.hasNext())
        {
            // 获取键值
            Map.Entry condEntry = (Map.Entry) it.next();
            // 获取key
            String condKey = (String) condEntry.getKey();
            // 获取value
            Object condVal = condEntry.getValue();
            // Unlike the OR and AND group helpers, a null value here skips the entry entirely
            // instead of being turned into "".
            if ( null != condVal )
            {
                // 如果是string
                if ( condVal instanceof String )
                {
                    Object val = new StringBuffer().append("%").append(condVal).append("%").toString();
                    expr = Expression.and(expr, Expression.like(condKey, val));
                    countSql.append(" and ").append(alias).append(".").append(condKey).append(" like ? ");
                    valList.add(val);
                }
                else if ( condVal instanceof Object[] )
                {
                    // 循环
                    Object[] condVs = (Object[]) condVal;
                    if ( condVs.length <= 0 )
                    {
                        // An empty array adds no condition and no value, so the placeholders and
                        // values stay aligned.
                        continue;
                    }
                    Criterion arrayEx = null;
                    StringBuffer sql = new StringBuffer();
                    for ( int index = 0; index < condVs.length; index++ )
                    {
                        Object val = condVs[index];
                        // The index decides whether the element opens the OR list or is ORed on.
                        // String elements become like matches on the value wrapped in %, others
                        // use equality.
                        arrayEx = addFuzzlyEqualsCondition(index, val, condKey, arrayEx, sql, alias, valList);
                    }
                    expr = Expression.and(expr, arrayEx);
                    // For example, {name: ["a", 7]} with alias "t" gives " and ( t.name like ?  or
                    // t.name=?  ) " with values "%a%" and 7.
                    countSql.append(" and ( ").append(sql).append(" ) ");
                }
                else
                {
                    Object val = condVal;
                    // hibernate expression
                    expr = Expression.and(expr, Expression.eq(condKey, val));
                    // count sql
                    countSql.append(" and ").append(alias).append(".").append(condKey).append("=? ");
                    // val
                    valList.add(val);
                }
            }
        }
        return expr;
    }

    /**
     * 添加模糊查询条件
     * 
     * @param index
     * @param val
     * @param condKey
     * @param arrayEx
     * @param sql
     */
    private static Criterion addFuzzlyEqualsCondition(int index, Object val, String condKey, Criterion arrayEx,
            StringBuffer sql, String alias, List valList)
    {
        // if first
        if ( index == 0 )
        {
            // Only String elements are wrapped in % and matched with like; any other element type
            // is compared with equality.
            if ( val instanceof String )
            {
                val = new StringBuffer().append("%").append(val).append("%").toString();
                // expression
                arrayEx = Expression.like(condKey, val);
                // sql
                sql.append(alias).append(".").append(condKey).append(" like ? ");
            }
            else
            {
                // expression
                arrayEx = Expression.eq(condKey, val);
                // sql
                sql.append(alias).append(".").append(condKey).append("=? ");
            }
        }
        // if not first
        else
        {
            if ( val instanceof String )
            {
                // The reassigned val is what gets pushed below, so the bound value is the wrapped
                // string, matching the Criterion.
                val = new StringBuffer().append("%").append(val).append("%").toString();
                // expression
                Criterion c = Expression.like(condKey, val);
                // or criterion
                arrayEx = Expression.or(arrayEx, c);
                // sql
                sql.append(" or ");
                sql.append(alias).append(".").append(condKey).append(" like ? ");
            }
            else
            {
                // expression
                Criterion c = Expression.eq(condKey, val);
                // or criterion
                arrayEx = Expression.or(arrayEx, c);
                // sql
                sql.append(" or ");
                sql.append(alias).append(".").append(condKey).append("=? ");
            }
        }
        // Exactly one value is pushed per call, matching the single "?" appended above.
        valList.add(val);
        return arrayEx;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【between】查询
     */
    public final static Criterion addBetweenQueryCriteria(QueryCondition cond, Criterion expr, StringBuffer countSql,
            String alias, List valList)
    {
        // Each entry adds a range test with two placeholders and two values, lower bound first, so
        // positional binding follows "between ? and ?".
        Map betweenMap = cond.getBetweenConditions();
        if ( betweenMap == null )
        {
            return expr;
        }
        // 遍历map
        Iterator it = betweenMap.entrySet().iterator();
        while (it.hasNext())
        {
            // 获取键值
            Map.Entry condEntry = (Map.Entry) it.next();
            // 获取key
            String condKey = (String) condEntry.getKey();
            // 获取value
            BetweenEntry condVal = (BetweenEntry) condEntry.getValue();
            // A null BetweenEntry skips the key entirely.
            if ( null != condVal )
            {
                expr = Expression.and(expr, Expression.between(condKey, condVal.getObject1(), condVal.getObject2()));

                countSql.append(" and ").append(alias).append(".").append(condKey).append(" between ? and ? ");
                valList.add(condVal.getObject1());
                valList.add(condVal.getObject2());
            }
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【非空查询】
     */
    public final static Criterion addIsNotNullQueryCriteria(QueryCondition cond, Criterion expr, StringBuffer countSql,
            String alias, List valList)
    {
        // Only the keys of this map matter; its values are never read, and no value is pushed,
        // because an is-not-null test has no placeholder.
        Map map = cond.getIsNotNullConditions();
        if ( null == map )
        {
            return expr;
        }
        // 遍历map
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext())
        {
            // 获取keyvalue
            Map.Entry entry = (Map.Entry) iter.next();
            // key
            Object condKey = entry.getKey();
            // The key is passed as both value and key to handleCondition. A String[] key is
            // therefore an array value, so ["a", "b"] produces " and ( t.a is not null  or t.b is
            // not null  ) ".
            if ( null != condKey )
            {
                // Each handler supplies the three pieces handleCondition needs: the HQL text for
                // one key, the matching Criterion, and whether a value must be pushed for a
                // placeholder.
                ConditionHandler handler = new ConditionHandler()
                {
                    public void addSql(StringBuffer sb, String alias, String key)
                    {
                        sb.append(alias).append(".").append(key).append(" is not null ");
                    }

                    public Criterion criterion(String key, Object val)
                    {
                        return Expression.isNotNull(key);
                    }

                    public boolean needVal()
                    {
                        return false;
                    }
                };
                // 处理
                expr = handleCondition(condKey, condKey, alias, valList, expr, countSql, handler);
            }
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【匹配相等查询】
     */
    public final static Criterion addEqualsQueryCriteria(QueryCondition cond, Criterion expr, StringBuffer countSql,
            String alias, List valList)
    {
        // Equality filters. A value array becomes an OR of equalities, and a null value skips the
        // key.
        Map equalsMap = cond.getEqualsConditions();
        if ( equalsMap == null )
        {
            return expr;
        }
        // 遍历map
        Iterator it = equalsMap.entrySet().iterator();
        while (it.hasNext())
        {
            // 获取keyvalue
            Map.Entry equalsEntry = (Map.Entry) it.next();
            // key
            String condKey = (String) equalsEntry.getKey();
            // value
            Object condVal = equalsEntry.getValue();
            if ( null != condVal )
            {
                // Here needVal is true, so each "=?" written by addSql gets exactly one pushed
                // value.
                ConditionHandler handler = new ConditionHandler()
                {
                    public void addSql(StringBuffer sb, String alias, String key)
                    {
                        sb.append(alias).append(".").append(key).append("=? ");
                    }

                    public Criterion criterion(String key, Object val)
                    {
                        return Expression.eq(key, val);
                    }

                    public boolean needVal()
                    {
                        return true;
                    }
                };
                // 处理
                expr = handleCondition(condVal, condKey, alias, valList, expr, countSql, handler);
            }
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【不等于查询】
     */
    public final static Criterion addNotEqualsQueryCriteria(QueryCondition cond, Criterion expr,
            StringBuffer countSql, String alias, List valList)
    {
        // Not-equal filters. The HQL uses "!=?", while the Criterion wraps an equality in not.
        Map notEqualsMap = cond.getNotEqualsConditions();
        if ( notEqualsMap == null )
        {
            return expr;
        }
        // 遍历map
        Iterator it = notEqualsMap.entrySet().iterator();
        while (it.hasNext())
        {
            // 获取keyvalue
            Map.Entry equalsEntry = (Map.Entry) it.next();
            // key
            String condKey = (String) equalsEntry.getKey();
            // value
            Object condVal = equalsEntry.getValue();
            if ( null != condVal )
            {
                // With an array value, each element gives one not-equal test and the tests are
                // ORed, so [1, 2] becomes "(k!=1 or k!=2)".
                ConditionHandler handler = new ConditionHandler()
                {
                    public void addSql(StringBuffer sb, String alias, String key)
                    {
                        sb.append(alias).append(".").append(key).append("!=? ");
                    }

                    public Criterion criterion(String key, Object val)
                    {
                        return Expression.not(Expression.eq(key, val));
                    }

                    public boolean needVal()
                    {
                        return true;
                    }
                };
                // 处理
                expr = handleCondition(condVal, condKey, alias, valList, expr, countSql, handler);
            }
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【小于】查询
     */
    public final static Criterion addLessQueryCriteria(QueryCondition cond, Criterion expr, StringBuffer countSql,
            String alias, List valList)
    {
        // Strictly-less-than filters. Arrays become an OR of tests, and null values are skipped.
        Map map = cond.getLessConditions();
        if ( map == null )
        {
            return expr;
        }
        // 遍历map
        Iterator it = map.entrySet().iterator();
        while (it.hasNext())
        {
            // 获取keyvalue
            Map.Entry entry = (Map.Entry) it.next();
            // key
            String condKey = (String) entry.getKey();
            // value
            Object condVal = entry.getValue();
            if ( null != condVal )
            {
                ConditionHandler handler = new ConditionHandler()
                {
                    public void addSql(StringBuffer sb, String alias, String key)
                    {
                        sb.append(alias).append(".").append(key).append("<? ");
                    }

                    public Criterion criterion(String key, Object val)
                    {
                        return Expression.lt(key, val);
                    }

                    public boolean needVal()
                    {
                        return true;
                    }
                };
                // 处理
                expr = handleCondition(condVal, condKey, alias, valList, expr, countSql, handler);
            }
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【小于等于】查询
     */
    public final static Criterion addLessEqualsQueryCriteria(QueryCondition cond, Criterion expr,
            StringBuffer countSql, String alias, List valList)
    {
        // Less-than-or-equal filters, with the same array and null handling as the other
        // comparison helpers.
        Map map = cond.getLessEqualsConditions();
        if ( map == null )
        {
            return expr;
        }
        // 遍历map
        Iterator it = map.entrySet().iterator();
        while (it.hasNext())
        {
            // 获取keyvalue
            Map.Entry entry = (Map.Entry) it.next();
            // key
            String condKey = (String) entry.getKey();
            // value
            Object condVal = entry.getValue();
            if ( null != condVal )
            {
                ConditionHandler handler = new ConditionHandler()
                {
                    public void addSql(StringBuffer sb, String alias, String key)
                    {
                        sb.append(alias).append(".").append(key).append("<=? ");
                    }

                    public Criterion criterion(String key, Object val)
                    {
                        return Expression.le(key, val);
                    }

                    public boolean needVal()
                    {
                        return true;
                    }
                };
                // 处理
                expr = handleCondition(condVal, condKey, alias, valList, expr, countSql, handler);
            }
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【大于】查询
     */
    public final static Criterion addGreatQueryCriteria(QueryCondition cond, Criterion expr, StringBuffer countSql,
            String alias, List valList)
    {
        // Strictly-greater-than filters. One value is pushed per "?", so placeholders and values
        // stay aligned.
        Map map = cond.getGreatConditions();
        if ( map == null )
        {
            return expr;
        }
        // 遍历map
        Iterator it = map.entrySet().iterator();
        while (it.hasNext())
        {
            // 获取keyvalue
            Map.Entry entry = (Map.Entry) it.next();
            // key
            String condKey = (String) entry.getKey();
            // value
            Object condVal = entry.getValue();
            if ( null != condVal )
            {

                ConditionHandler handler = new ConditionHandler()
                {
                    public void addSql(StringBuffer sb, String alias, String key)
                    {
                        sb.append(alias).append(".").append(key).append(">? ");
                    }

                    public Criterion criterion(String key, Object val)
                    {
                        return Expression.gt(key, val);
                    }

                    public boolean needVal()
                    {
                        return true;
                    }
                };
                // 处理
                expr = handleCondition(condVal, condKey, alias, valList, expr, countSql, handler);
            }
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：添加【大于等于】查询
     */
    public final static Criterion addGreatEqualsQueryCriteria(QueryCondition cond, Criterion expr,
            StringBuffer countSql, String alias, List valList)
    {
        // Greater-than-or-equal filters, following the same handler pattern as the other
        // comparisons.
        Map map = cond.getGreatEqualsConditions();
        if ( map == null )
        {
            return expr;
        }
        // 遍历map
        Iterator it = map.entrySet().iterator();
        while (it.hasNext())
        {
            // 获取keyvalue
            Map.Entry entry = (Map.Entry) it.next();
            // key
            String condKey = (String) entry.getKey();
            // value
            Object condVal = entry.getValue();
            if ( null != condVal )
            {
                ConditionHandler handler = new ConditionHandler()
                {
                    public void addSql(StringBuffer sb, String alias, String key)
                    {
                        sb.append(alias).append(".").append(key).append(">=? ");
                    }

                    public Criterion criterion(String key, Object val)
                    {
                        return Expression.ge(key, val);
                    }

                    public boolean needVal()
                    {
                        return true;
                    }
                };
                // 处理
                expr = handleCondition(condVal, condKey, alias, valList, expr, countSql, handler);
            }
        }
        return expr;
    }

    /**
     * Shared core for the handler-based filters. It turns a single value into one ANDed test, or
     * an array into a parenthesised OR of tests, and appends the HQL and values in step with the
     * Criterion.
     */
    private static Criterion handleCondition(Object condVal, Object condKey, String alias, List valList,
            Criterion expr, StringBuffer countSql, ConditionHandler handler)
    {
        Object val = condVal;
        // Computed before the array check. For a String[] key this text is replaced by the
        // per-element keys inside the loop.
        String key = condKey.toString();
        if ( condVal instanceof Object[] )
        {
            // 循环
            Object[] condValArray = (Object[]) condVal;
            // An empty array adds nothing at all, leaving expr, countSql and valList unchanged.
            if ( condValArray.length <= 0 )
            {
                return expr;
            }
            String[] condKeyArray = null;
            // With a String[] key, element i of the values is paired with element i of the keys.
            // The key array must be at least as long as the value array, or indexing fails.
            if ( condKey instanceof String[] )
            {
                condKeyArray = (String[]) condKey;
            }
            Criterion arrayEx = null;
            StringBuffer sql = new StringBuffer();
            for ( int i = 0; i < condValArray.length; i++ )
            {
                val = condValArray[i];
                if ( condKeyArray != null )
                {
                    key = condKeyArray[i];
                }
                // The first test opens the OR list, and later ones are ORed on with an " or "
                // separator. For example, key "status" with [1, 2] and alias "t" gives " and (
                // t.status=?  or t.status=?  ) " with values 1 and 2.
                if ( i == 0 )
                {
                    arrayEx = handler.criterion(key, val);

                    handler.addSql(sql, alias, key);
                }
                else
                {
                    Criterion c = handler.criterion(key, val);
                    arrayEx = Expression.or(arrayEx, c);

                    sql.append(" or ");
                    handler.addSql(sql, alias, key);
                }
                // Handlers that write no "?" push no value, which keeps later placeholder
                // positions correct.
                if ( handler.needVal() )
                {
                    valList.add(val);
                }
            }
            expr = Expression.and(expr, arrayEx);
            countSql.append(" and ( ").append(sql).append(" ) ");
        }
        else
        {
            Criterion c = handler.criterion(key, val);
            // hibernate expression
            expr = Expression.and(expr, c);
            // count sql
            countSql.append(" and ");
            // A single value is appended without parentheses, since one comparison cannot disturb
            // the surrounding " and " chain.
            handler.addSql(countSql, alias, key);

            // val
            if ( handler.needVal() )
            {

                valList.add(val);
            }
        }
        return expr;
    }

    /**
     * 
     * <p>
     * 功能描述：创建count query
     */
    public final static Query createCountQuery(Session session, Query resultQuery) throws HibernateException
    {
        // Derives a count query from a list query's text, and returns null when that text is
        // empty.
        String listHql = resultQuery.getQueryString().trim();
        if ( StringUtil.empty(listHql) )
        {
            return null;
        }
        // The search is on the lowercased text, so "FROM" is found too. Everything before the
        // first "from", such as a select clause, is dropped.
        int fromIndex = listHql.toLowerCase().indexOf("from");
        int orderIndex = listHql.toLowerCase().lastIndexOf("order by");
        // For example, "from Foo f where f.x=? order by f.id" becomes "select count(*) from Foo f
        // where f.x=? ". With no "order by", lastIndexOf gives -1, which is not greater than
        // fromIndex, so the text runs to the end.
        String countHql = "select count(*) "
                + listHql.substring(fromIndex, orderIndex > fromIndex ? orderIndex : listHql.length());

        return session.createQuery(countHql);
    }

    /**
     * 
     * <p>
     * 功能描述：设置查询参数
     */
    public final static void setQueryParameter(Query query, QueryCondition cond) throws HibernateException
    {
        // Binds named parameters instead of positional ones. A between entry for key k fills
        // ":from_k" and ":to_k", and the other maps bind each key as a parameter name.
        Map map = cond.getBetweenConditions();
        if ( map != null )
        {
            Iterator ti = map.entrySet().iterator();
            while (ti.hasNext())
            {
                Map.Entry entry = (Map.Entry) ti.next();
                String key = (String) entry.getKey();
                BetweenEntry be = (BetweenEntry) entry.getValue();
                query.setParameter("from_" + key, be.getObject1());
                query.setParameter("to_" + key, be.getObject2());
            }
        }
        // Only these map kinds are bound by name; the between, condition, equals, less and greater
        // families are the ones covered.
        setQueryParameter(query, cond.getConditions());
        setQueryParameter(query, cond.getEqualsConditions());
        setQueryParameter(query, cond.getLessConditions());
        setQueryParameter(query, cond.getLessEqualsConditions());
        setQueryParameter(query, cond.getGreatConditions());
        setQueryParameter(query, cond.getGreatEqualsConditions());
    }

    /**
     * 
     * <p>
     * 功能描述：设置查询参数
     */
    public final static void setQueryParameter(Query query, Map map) throws HibernateException
    {
        // A null map binds nothing.
        if ( map == null )
        {
            return;
        }
        Iterator ti = map.entrySet().iterator();
        while (ti.hasNext())
        {
            Map.Entry entry = (Map.Entry) ti.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            query.setParameter(key, value);
        }
    }

    /**
     * startIndex is one-based. Start 1 or any value below it reads from the first row, and start
     * 11 skips 10 rows. A negative resultCount sets no row limit.
     */
    public final static void setQueryPage(Query query, int startIndex, int resultCount)
    {
        if ( resultCount >= 0 )
        {
            query.setMaxResults(resultCount);
        }
        // Converts to the zero-based first-result offset; the clamp below keeps 0 and negative
        // starts at the first row.
        --startIndex;
        if ( startIndex < 0 )
        {
            startIndex = 0;
        }
        query.setFirstResult(startIndex);
    }

    /**
     * 
     * <p>
     * 功能描述：设置查询位置
     */
    public final static void setQueryPage(Criteria criteria, QueryCondition cond)
    {
        // Same one-based start and negative-means-unlimited count rules as the Query overload,
        // applied to a Criteria.
        int resultCount = cond.getResultCount();
        int startIndex = cond.getStartIndex();
        if ( resultCount >= 0 )
        {
            criteria.setMaxResults(resultCount);
        }
        // For example, start 21 with a count of 10 reads rows 21 through 30, which is offset 20
        // with at most 10 rows.
        --startIndex;
        if ( startIndex < 0 )
        {
            startIndex = 0;
        }
        criteria.setFirstResult(startIndex);
    }

    /**
     * 去得类在Hibernate SQL语且那中的别名
     * 
     * @param clazz
     * @return alias name
     */
    public final static String toAlias(Class clazz)
    {
        // The result is the alias every helper writes before property names and that the select
        // methods put after "as" in the from clause, so the from clause and every fragment must
        // use this same value.
        return ObjectUtil.getBaseClassName(clazz.getName()).toLowerCase();
    }
}
