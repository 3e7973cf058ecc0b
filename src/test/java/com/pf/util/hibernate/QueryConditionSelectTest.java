/*
 * Tests how SpringHibernate's select and selectHql turn QueryCondition settings into queries on
 * DtContent rows. saveRows stores six rows once, under types 9401 to 9404, one with null text.
 * Every condition starts from mine(), so rows from elsewhere are excluded. found() sorts the
 * results, so only membership matters, and checks that totalCount equals the number of rows
 * returned. The last two tests build a separate DBSpringHibernate with test named queries to check
 * binding by name, paging and counting.
 */
package com.pf.util.hibernate;

import static org.junit.Assert.*;

import com.pf.data.dt.DtContent;
import com.pf.util.exception.DatabaseException;
import com.pf.util.query.OrderEntry;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.spring.DBSpringHibernate;
import com.pf.util.spring.SpringBeanFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import net.sf.hibernate.SessionFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.orm.hibernate.LocalSessionFactoryBean;

/**
 * QueryCondition queries through the DAOProxy bean on rows of types 9401-9404.
 */
public class QueryConditionSelectTest {

    /**
     * Shared by every test; set once in saveRows from the DAOProxy bean.
     */
    private static SpringHibernate dao;

    @BeforeClass
    public static void saveRows() throws Exception {
        dao = (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");
        Object[][] rows = { { 9401, "qs-apple" }, { 9401, "qs-apricot" }, { 9402, "qs-banana" },
                { 9402, "qs-cherry" }, { 9403, "qs-date" }, { 9404, null } };
        for (int i = 0; i < rows.length; i++) {
            DtContent dt = new DtContent();
            // The Integer values in the row table come from autoboxing of the literals.
            dt.setDtTypePk(((Integer) rows[i][0]).intValue());
            dt.setDtContent((String) rows[i][1]);
            dao.save(dt);
        }
    }

    /** A condition limited to this class's rows. */
    private static QueryCondition mine() {
        QueryCondition cond = new QueryCondition();
        cond.between("dtTypePk", new Integer(9401), new Integer(9404));
        return cond;
    }

    private static List texts(QueryResult qr) {
        List list = new ArrayList();
        for (int i = 0; i < qr.size(); i++) {
            // String.valueOf turns a null text into "null", which is why expected lists contain
            // null.
            list.add(String.valueOf(((DtContent) qr.get(i)).getDtContent()));
        }
        return list;
    }

    /** The sorted texts found; totalCount must agree with them. */
    private static String found(QueryCondition cond) throws DatabaseException {
        QueryResult qr = dao.select(cond, DtContent.class);
        List list = texts(qr);
        Collections.sort(list);
        assertEquals(list.size(), qr.getTotalCount());
        return list.toString();
    }

    private static Map map(String k1, Object v1, String k2, Object v2) {
        Map map = new HashMap();
        map.put(k1, v1);
        if (k2 != null) {
            map.put(k2, v2);
        }
        return map;
    }

    @Test
    public void criteriaConditions() throws Exception {
        QueryCondition cond = mine();
        // A string given to put matches as a substring: "qs-ap" finds qs-apple and qs-apricot.
        cond.put("dtContent", "qs-ap");
        assertEquals("[qs-apple, qs-apricot]", found(cond));

        cond = mine();
        cond.equals("dtTypePk", 9402);
        assertEquals("[qs-banana, qs-cherry]", found(cond));

        cond = mine();
        // An array given to equals matches any of its values, here types 9401 or 9403.
        cond.equals("dtTypePk", new Object[] { new Integer(9401), new Integer(9403) });
        assertEquals("[qs-apple, qs-apricot, qs-date]", found(cond));

        cond = mine();
        cond.notEquals("dtTypePk", new Integer(9401));
        // The 9404 row has null text, but it is kept because only the type is compared.
        assertEquals("[null, qs-banana, qs-cherry, qs-date]", found(cond));

        cond = mine();
        cond.less("dtTypePk", new Integer(9402));
        assertEquals("[qs-apple, qs-apricot]", found(cond));

        cond = mine();
        cond.lessEquals("dtTypePk", new Integer(9402));
        // Two bounds on one property combine: 9401 < type <= 9402.
        cond.great("dtTypePk", new Integer(9401));
        assertEquals("[qs-banana, qs-cherry]", found(cond));

        cond = mine();
        cond.greatEquals("dtTypePk", new Integer(9403));
        assertEquals("[null, qs-date]", found(cond));
        // Adding isNotNull to the same condition drops the 9404 row, leaving qs-date.
        cond.isNotNull("dtContent");
        assertEquals("[qs-date]", found(cond));
    }

    @Test
    public void orAndGroups() throws Exception {
        QueryCondition cond = mine();
        // The entries of an OR group are joined with OR: text containing qs-ch, or type 9401.
        cond.addOrCondition(map("dtContent", "qs-ch", "dtTypePk", new Integer(9401)));
        assertEquals("[qs-apple, qs-apricot, qs-cherry]", found(cond));

        cond = mine();
        // The equals form compares exactly: text equal to qs-date, or type 9401.
        cond.addOrEqualsCondition(map("dtContent", "qs-date", "dtTypePk", new Integer(9401)));
        assertEquals("[qs-apple, qs-apricot, qs-date]", found(cond));

        cond = mine();
        // Each AND group joins its own entries with AND, and separate groups are joined with OR.
        // This gives (contains qs-a and type 9401) or (contains date).
        cond.addAndCondition(map("dtContent", "qs-a", "dtTypePk", new Integer(9401)));
        cond.addAndCondition(map("dtContent", "date", null, null));
        assertEquals("[qs-apple, qs-apricot, qs-date]", found(cond));

        cond = mine();
        cond.addAndEqualsCondition(map("dtContent", "qs-banana", "dtTypePk", new Integer(9402)));
        // An array inside an equals group matches its listed values, so this group selects type
        // 9403 and adds qs-date.
        cond.addAndEqualsCondition(map("dtTypePk", new Object[] { new Integer(9403) }, null, null));
        assertEquals("[qs-banana, qs-date]", found(cond));
    }

    @Test
    public void orEqualsGroupComparesArrayValuesWithEquals() throws Exception {
        QueryCondition cond = mine();
        // Array values in an OR-equals group are compared with equals, not substring, so qs-ap
        // matches nothing and only qs-date is found.
        cond.addOrEqualsCondition(map("dtContent", new Object[] { "qs-ap", "qs-date" }, null, null));
        assertEquals("[qs-date]", found(cond));
    }

    @Test
    public void sqlConditionLimitsRowsAndTotalCount() throws Exception {
        QueryCondition cond = mine();
        // The raw SQL text limits both the rows and the count. It uses the property name dtTypePk
        // here.
        cond.setSqlCondition("dtTypePk <> 9401");
        assertEquals("[null, qs-banana, qs-cherry, qs-date]", found(cond));
    }

    @Test
    public void ordersAndPaging() throws Exception {
        QueryCondition cond = mine();
        cond.isNotNull("dtContent");
        cond.orderDesc("dtContent");
        // The start index is 1-based. Texts in descending order are date, cherry, banana, apricot,
        // apple; starting at 2 with a count of 2 gives cherry and banana.
        cond.setStartIndex(2);
        cond.setResultCount(2);
        final List seen = new ArrayList();
        QueryResult qr = dao.select(cond, DtContent.class, new DBHibernateLazyAction() {
            public void doAction(QueryResult rs) {
                seen.addAll(texts(rs));
            }
        });
        assertEquals(Arrays.asList(new String[] { "qs-cherry", "qs-banana" }), texts(qr));
        // totalCount is every matching row, 5, not the page size.
        assertEquals(5, qr.getTotalCount());
        // The lazy action receives the same page that select returns.
        assertEquals(texts(qr), seen);

        // The order added later sorts first: type ascending, then text descending within a type. A
        // start of 1 with count -1 returns all five rows.
        cond.orderAsc("dtTypePk");
        cond.setStartIndex(1);
        cond.setResultCount(-1);
        assertEquals("[qs-apricot, qs-apple, qs-cherry, qs-banana, qs-date]",
                texts(dao.select(cond, DtContent.class)).toString());

        cond.setQueryTotalCount(false);
        // With total counting turned off, totalCount stays 0.
        assertEquals(0, dao.select(cond, DtContent.class).getTotalCount());
    }

    @Test
    public void hqlByClassTakesSqlConditionGroupByAndRawOrders() throws Exception {
        QueryCondition cond = mine();
        // selectHql aliases the class as dtcontent, so raw conditions use that prefix. The texts
        // containing a are apple, apricot, banana and date.
        cond.setSqlCondition("dtcontent.dtContent like '%a%'");
        // ORDER_ORACLE_FUNCTION passes this text into the order clause as written. Type descending
        // comes first, then text ascending, which gives date, banana, apple, apricot.
        cond.orderSequence("dtcontent.dtTypePk desc", OrderEntry.ORDER_ORACLE_FUNCTION);
        cond.orderSequenceAsc("dtContent");
        QueryResult qr = dao.selectHql(cond, DtContent.class);
        assertEquals("[qs-date, qs-banana, qs-apple, qs-apricot]", texts(qr).toString());
        assertEquals(4, qr.getTotalCount());

        // Grouping on all three columns keeps every row distinct. The page from 2 of size 2 is
        // banana and apple, while the total stays 4.
        cond.setGroupby(Arrays.asList(new String[] { "dtContentPk", "dtTypePk", "dtContent" }));
        cond.setStartIndex(2);
        cond.setResultCount(2);
        qr = dao.selectHql(cond, DtContent.class);
        assertEquals("[qs-banana, qs-apple]", texts(qr).toString());
        assertEquals(4, qr.getTotalCount());
    }

    @Test
    public void hqlWithOrderByIsPagedAndCounted() throws Exception {
        // No mine() here: the HQL carries its own type range and order. Its five non-null texts in
        // descending order, paged from 2 by 2, give cherry and banana.
        QueryCondition cond = new QueryCondition();
        cond.setStartIndex(2);
        cond.setResultCount(2);
        QueryResult qr = dao.selectHql(cond,
                "from DtContent d where d.dtTypePk between 9401 and 9403 order by d.dtContent desc");
        assertEquals("[qs-cherry, qs-banana]", texts(qr).toString());
        assertEquals(5, qr.getTotalCount());
    }

    /** A DAO on the shipped DtContent mapping and the test named queries. */
    private DBSpringHibernate named() throws Exception {
        // Built by hand so the session factory can add the test query file to the DtContent
        // mapping found under the dev.app system property directory.
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource((DataSource) SpringBeanFactory.getBean("dataSource"));
        factory.setMappingLocations(new Resource[] {
                new FileSystemResource(System.getProperty("dev.app") + "/WEB-INF/hbm/DtContent.hbm.xml"),
                new FileSystemResource(getClass().getResource("/db/DtContentQueries.hbm.xml").getPath()) });
        Properties props = new Properties();
        props.setProperty("hibernate.dialect", "net.sf.hibernate.dialect.Oracle9Dialect");
        factory.setHibernateProperties(props);
        // afterPropertiesSet builds the session factory; getObject below only has it after this
        // call.
        factory.afterPropertiesSet();
        DBSpringHibernate named = new DBSpringHibernate();
        named.setSessionFactory((SessionFactory) factory.getObject());
        return named;
    }

    @Test
    public void namedQueriesBindConditionsByName() throws Exception {
        DBSpringHibernate named = named();
        QueryCondition cond = new QueryCondition();
        cond.between("dtTypePk", new Integer(9401), new Integer(9403));
        // The pattern is passed as given. qs-%e% matches apple, cherry and date among types 9401
        // to 9403, so the total is 3.
        cond.put("dtContent", "qs-%e%");
        cond.setResultCount(2);
        QueryResult qr = named.select(cond, DtContent.class, "pf3.byTypeAndText");
        // The result count of 2 caps the page, while the total still counts all three rows.
        assertEquals(2, qr.size());
        assertEquals(3, qr.getTotalCount());

        cond.setStartIndex(2);
        // A separate count query supplies the total. In this ordered query's results, starting at
        // 2 gives cherry and apple.
        qr = named.select(cond, DtContent.class, "pf3.byTypeAndTextOrdered", "pf3.byTypeAndTextCount");
        assertEquals("[qs-cherry, qs-apple]", texts(qr).toString());
        assertEquals(3, qr.getTotalCount());

        try {
            named.select(cond, DtContent.class, "pf3.noSuchQuery");
            fail();
        } catch (DatabaseException e) {
            // The detail text names the query that could not be found.
            assertTrue(e.getDetailMessage().indexOf("pf3.noSuchQuery") >= 0);
        }
    }

    @Test
    public void namedQueriesWithoutCountNameCountAllTheirRows() throws Exception {
        QueryCondition cond = new QueryCondition();
        cond.between("dtTypePk", new Integer(9401), new Integer(9403));
        cond.put("dtContent", "qs-%e%");
        cond.setResultCount(2);
        // Without a count query name, the total still counts all three rows, not the page of two.
        assertEquals(3, named().select(cond, DtContent.class, "pf3.byTypeAndTextOrdered").getTotalCount());
        cond = new QueryCondition();
        cond.equals("dtTypePk", new Integer(9401));
        // Type 9401 holds qs-apple and qs-apricot, so the total is 2.
        assertEquals(2, named().select(cond, DtContent.class, "pf3.selectByTypeOrdered").getTotalCount());
    }
}
