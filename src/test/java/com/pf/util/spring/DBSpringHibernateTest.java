/*
 * Runs the DAOProxy bean's SpringHibernate operations against the database: save, update, select
 * and delete of DtContent rows, and selectByPk by one or several properties. Other tests check
 * that transactionalAction commits when its function returns and rolls back when it throws
 * DatabaseException. Another checks that saving writes an Operation row for the user bound through
 * SpringActionContext. Each test uses its own dtTypePk values, so the row counts of one test are
 * not disturbed by another's rows.
 */
package com.pf.util.spring;

import static org.junit.Assert.*;

import com.pf.data.dt.DtContent;
import com.pf.data.operator.Operation;
import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.exception.DatabaseException;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.query.QueryResult;
import com.pf.util.web.entity.Entity;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The DAOProxy bean of the shipped applicationContext.xml on H2 (Oracle mode).
 */
public class DBSpringHibernateTest {

    private static SpringHibernate dao() {
        return (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");
    }

    private static DtContent dt(int type, String content) {
        DtContent dt = new DtContent();
        dt.setDtTypePk(type);
        dt.setDtContent(content);
        return dt;
    }

    private static QueryResult ofType(int type) throws DatabaseException {
        // The type is an int, so it is concatenated into the HQL without quoting. Ordering by
        // content gives stable results.
        return dao().select("from DtContent d where d.dtTypePk = " + type + " order by d.dtContent");
    }

    @Test
    public void saveUpdateSelectAndDelete() throws Exception {
        DtContent dt = dt(9301, "save-select");
        // save returns the generated primary key, a Long here.
        Long id = (Long) dao().save(dt);

        // Looks up by one property name and a primitive value.
        DtContent back = (DtContent) dao().selectByPk("dtContentPk", id.longValue(), DtContent.class);
        assertEquals("save-select", back.getDtContent());
        assertEquals(9301, back.getDtTypePk());

        back.setDtContent("updated");
        dao().update(back);
        // Looking up by type and the new content must find the same key, which shows the update
        // changed the row in place.
        back = (DtContent) dao().selectByPk(new String[] { "dtTypePk", "dtContent" },
                new Object[] { new Integer(9301), "updated" }, DtContent.class);
        assertEquals(id.longValue(), back.getDtContentPk());
        // The old content no longer matches, and finding nothing gives null.
        assertNull(dao().selectByPk(new String[] { "dtTypePk", "dtContent" },
                new Object[] { new Integer(9301), "save-select" }, DtContent.class));

        QueryResult qr = ofType(9301);
        // Both the total count and the returned size are 1.
        assertEquals(1, qr.getTotalCount());
        assertEquals(1, qr.size());

        dao().delete(back);
        // Here the key is passed as a Long object instead of a primitive.
        assertNull(dao().selectByPk("dtContentPk", id, DtContent.class));
    }

    @Test
    public void transactionalActionCommitsOrRollsBackOnDatabaseException() throws Exception {
        // Any Entity serves as the owner, so a DtContent with type 0 and no content is used.
        Entity owner = dt(0, null);
        dao().transactionalAction(owner, new TransactionalFunction() {
            public Object doAction(Entity entity, SpringHibernate dbi) throws DatabaseException {
                dbi.save(dt(9302, "tx-a"));
                dbi.save(dt(9302, "tx-b"));
                return null;
            }
        });
        // Both saves made inside the function are kept after it returns.
        assertEquals(2, ofType(9302).size());

        try {
            dao().transactionalAction(owner, new TransactionalFunction() {
                public Object doAction(Entity entity, SpringHibernate dbi) throws DatabaseException {
                    dbi.save(dt(9303, "tx-c"));
                    // The row saved inside the transaction is visible before the exception is
                    // thrown.
                    assertEquals(1, ofType(9303).size());
                    throw new DatabaseException("refused");
                }
            });
            fail();
        } catch (RuntimeException e) {
            // The DatabaseException reaches the caller wrapped in a RuntimeException.
            assertTrue(e.getCause() instanceof DatabaseException);
        }
        // The save made before the throw was rolled back.
        assertEquals(0, ofType(9303).size());
    }

    @Test
    public void daoProxyRecordsTheOperationOfTheLoggedInUser() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        UserContext uc = new UserContext();
        uc.setPmName("audit-9304");
        uc.setPmPk(9304);
        uc.setOperatorIp("10.0.0.4");
        request.getSession().setAttribute(UserContext.NAME, uc);
        // Binds the request so the proxy can find the UserContext in its session. The finally
        // unbinds it so later work runs without a user.
        SpringActionContext.initialize(request, null);
        try {
            dao().save(dt(9304, "audited"));
        } finally {
            SpringActionContext.initialize(null, null);
        }
        assertEquals(1, ofType(9304).size());
        // The Operation row is found by the user name set above.
        QueryResult qr = dao().select("from Operation o where o.operatorUser = 'audit-9304'");
        assertEquals(1, qr.size());
        Operation op = (Operation) qr.get(0);
        // The test expects action code 0 for a save, with the entity's class name as the target.
        assertEquals(0, op.getOperationAction());
        assertEquals(DtContent.class.getName(), op.getOperationTarget());
        assertEquals("10.0.0.4", op.getOperatorIp());
    }
}
