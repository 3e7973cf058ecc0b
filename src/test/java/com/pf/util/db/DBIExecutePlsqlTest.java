/*
 * Tests how DBIExecutePlsql and DtContent call stored procedures and functions, using H2 aliases
 * that route to the static methods of this class. createProcedures runs once before any test and
 * registers each method as PF3_ plus its upper-cased name. The procedures record and touch leave
 * entries in the shared CALLS list, which the tests then inspect. Calls to the never-created
 * PF3_MISSING check the failure paths: doSpringCallProcedure and doSpringCallProcedureParam throw
 * DatabaseException, doSpringCallFunction gives -1, and callDBProcParam gives null.
 * DtContent.callDBProc returns without throwing.
 */
package com.pf.util.db;

import static org.junit.Assert.*;

import com.pf.data.dt.DtContent;
import com.pf.util.exception.DatabaseException;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.spring.SpringBeanFactory;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Stored procedures and functions, made on H2 with CREATE ALIAS over the static methods below.
 */
public class DBIExecutePlsqlTest {

    /**
     * Shared by every test and never cleared. Assertions therefore use contains rather than exact
     * contents or size, so test order does not matter.
     */
    public static final List CALLS = new ArrayList();

    /**
     * Runs inside the database as PF3_RECORD and adds name and number joined by a colon. For
     * example, ("plsql", 1) gives "plsql:1".
     */
    public static void record(String name, int n) {
        CALLS.add(name + ":" + n);
    }

    public static long twice(long n) {
        return 2 * n;
    }

    public static String greet(String who) {
        return "hi " + who;
    }

    public static void touch() {
        CALLS.add("touch");
    }

    public static long answer() {
        return 42;
    }

    public static String hello() {
        return "hello";
    }

    @BeforeClass
    public static void createProcedures() throws Exception {
        Connection con = SpringBeanFactory.getConnection();
        try {
            Statement st = con.createStatement();
            String[] names = { "record", "twice", "greet", "touch", "answer", "hello" };
            for (int i = 0; i < names.length; i++) {
                // IF NOT EXISTS lets this setup run again against the same database without
                // failing. The alias for twice, for example, becomes PF3_TWICE and points at
                // DBIExecutePlsqlTest.twice.
                st.execute("CREATE ALIAS IF NOT EXISTS PF3_" + names[i].toUpperCase() + " FOR '"
                        + DBIExecutePlsqlTest.class.getName() + "." + names[i] + "'");
            }
            st.close();
        } finally {
            // Closing in finally gives the connection back even when one of the alias statements
            // throws.
            con.close();
        }
    }

    @Test
    public void proceduresRunThroughTheSpringConnection() throws Exception {
        new DBIExecutePlsql().doSpringCallProcedure("PF3_RECORD", new Object[] { "plsql", new Integer(1) });
        new DtContent().callDBProc("PF3_RECORD", new Object[] { "entity", new Integer(2) });
        assertTrue(CALLS.toString(), CALLS.contains("plsql:1"));
        assertTrue(CALLS.toString(), CALLS.contains("entity:2"));

        // failures reach the caller; the entity logs them
        try {
            // No alias PF3_MISSING exists, so the call fails. The detail text starts with the JDBC
            // escape syntax built with one placeholder for the single argument.
            new DBIExecutePlsql().doSpringCallProcedure("PF3_MISSING", new Object[] { "x" });
            fail();
        } catch (DatabaseException e) {
            assertTrue(e.getDetailMessage().startsWith("{ call PF3_MISSING( ? ) }"));
        }
        // The same failure through DtContent must not reach the test. The test only needs this
        // call to return.
        new DtContent().callDBProc("PF3_MISSING", new Object[] { "x" });
    }

    @Test
    public void callsWithoutArgumentsMayPassNull() throws Exception {
        DBIExecutePlsql plsql = new DBIExecutePlsql();
        // A null argument array is accepted and yields a call with no placeholders.
        plsql.doSpringCallProcedure("PF3_TOUCH", null);
        assertTrue(CALLS.toString(), CALLS.contains("touch"));
        // The long result of answer comes back as a long that compares equal to 42L.
        assertEquals(42L, plsql.doSpringCallProcedureParam("PF3_ANSWER", null, false));
        assertEquals("hello", plsql.doSpringCallProcedureString("PF3_HELLO", null, false));
    }

    @Test
    public void functionsGiveTheirValue() throws Exception {
        DBIExecutePlsql plsql = new DBIExecutePlsql();
        // Here 21 is doubled by twice, so 42 is returned.
        assertEquals(42L, plsql.doSpringCallProcedureParam("PF3_TWICE", new Object[] { new Long(21) }, true));
        // An Integer argument also reaches the long parameter: 5 doubled gives 10L.
        assertEquals(10L, plsql.doSpringCallFunction("PF3_TWICE", new Object[] { new Integer(5) }));
        assertEquals("hi bob", plsql.doSpringCallProcedureString("PF3_GREET", new Object[] { "bob" }, false));
        // callDBProcParam returns the function value itself, here "hi ann".
        assertEquals("hi ann", new DtContent().callDBProcParam("PF3_GREET", new Object[] { "ann" }));
    }

    @Test
    public void failingFunctionsGiveMinusOneNullOrDatabaseException() throws Exception {
        DBIExecutePlsql plsql = new DBIExecutePlsql();
        // The function helpers report failure through their return value: -1 from
        // doSpringCallFunction, null from callDBProcParam.
        assertEquals(-1L, plsql.doSpringCallFunction("PF3_MISSING", new Object[] { new Integer(5) }));
        assertNull(new DtContent().callDBProcParam("PF3_MISSING", new Object[] { "ann" }));
        try {
            plsql.doSpringCallProcedureParam("PF3_MISSING", new Object[] { new Integer(5) }, true);
            fail();
        } catch (DatabaseException e) {
            // The user text starts with the general database error string from the resource
            // bundle.
            assertTrue(e.getUserMessage().startsWith(ResourceUtil.getResourceString("database.error.general")));
            // The function form puts "? =" before call to receive the return value, unlike the
            // procedure form checked earlier.
            assertTrue(e.getDetailMessage().startsWith("{ ? = call PF3_MISSING( ? ) }"));
        }
    }

    @Test
    public void failedFunctionCallsGiveBackTheirConnection() throws Exception {
        DBIExecutePlsql plsql = new DBIExecutePlsql();
        // Each of these forty failing calls takes a connection. The successful calls afterwards
        // show that the failure paths released them.
        for (int i = 0; i < 20; i++) {
            assertEquals(-1L, plsql.doSpringCallFunction("PF3_TWICEE", new Object[] { new Integer(5) }));
            assertNull(new DtContent().callDBProcParam("PF3_GREETT", new Object[] { "ann" }));
        }
        assertEquals(10L, plsql.doSpringCallFunction("PF3_TWICE", new Object[] { new Integer(5) }));
        assertEquals("hi ann", plsql.doSpringCallProcedureString("PF3_GREET", new Object[] { "ann" }, false));
    }
}
