/*
 * Exercises DBHelper against the database reached through SpringBeanFactory. It builds Oracle
 * to_date literals, quote escaping and order by clauses and then runs them. It also copies a
 * result set into another table, deletes by key and by HQL, and turns exceptions into
 * DatabaseException messages. Rows are saved through DAOProxy with type keys from 9601 to 9622.
 * query joins the first column of every row with semicolons.
 */
package com.pf.util.db;

import static org.junit.Assert.*;

import com.pf.data.dt.DtContent;
import com.pf.util.exception.DatabaseException;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.query.QueryCondition;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.spring.SpringBeanFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import org.junit.Test;

public class DBHelperTest {

    private static SpringHibernate dao() {
        return (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");
    }

    private static long save(int type, String content) throws DatabaseException {
        DtContent dt = new DtContent();
        dt.setDtTypePk(type);
        dt.setDtContent(content);
        // The DAO returns the generated key as a Long.
        return ((Long) dao().save(dt)).longValue();
    }

    private static String query(Connection con, String sql) throws SQLException {
        Statement st = con.createStatement();
        try {
            ResultSet rs = st.executeQuery(sql);
            StringBuffer sb = new StringBuffer();
            while (rs.next()) {
                // For SQL NULL, getString returns null, and StringBuffer appends that as the text
                // null; the expected a;null;b; relies on this.
                sb.append(rs.getString(1)).append(";");
            }
            return sb.toString();
        } finally {
            st.close();
        }
    }

    @Test
    public void sqlTextsRunOnTheDatabase() throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Hour 16 checks the hh24 mask; a 12-hour mask would print 04.
        cal.set(2024, Calendar.MARCH, 5, 16, 7, 8);
        String date = DBHelper.toDate(cal);
        assertEquals("to_date('2024-03-05 16:07:08','yyyy-mm-dd hh24:mi:ss')", date);
        // A null calendar gives the unquoted SQL keyword null, ready to splice into a statement.
        assertEquals("null", DBHelper.toDate(null));

        assertEquals("", DBHelper.normalizeString(null));
        assertEquals("''a", DBHelper.normalizeString("'a"));
        String quoted = DBHelper.normalizeString("it's 'x'");
        // Each single quote is doubled, so the literal reads back from SQL as it's 'x'.
        assertEquals("it''s ''x''", quoted);

        QueryCondition cond = new QueryCondition();
        // With no ordering the result is an empty string, so it can always be appended.
        assertEquals("", DBHelper.generateOrderbyClause(cond));
        cond.orderAsc("dtContent");
        cond.orderDesc("dtTypePk");
        String orderby = DBHelper.generateOrderbyClause(cond);
        // The later call comes first: orderDesc on dtTypePk precedes orderAsc on dtContent, and
        // each adds nulls last.
        assertEquals(" order by dtTypePk desc nulls last , dtContent asc nulls last ", orderby);

        save(9601, "b");
        save(9602, "a");
        save(9602, null);
        Connection con = SpringBeanFactory.getConnection();
        try {
            assertEquals("2024-03-05 16:07:08;", query(con, "select to_char(" + date + ", 'yyyy-mm-dd hh24:mi:ss') from dual"));
            assertEquals("it's 'x';", query(con, "select '" + quoted + "' from dual"));
            // 9602 sorts first under desc; within it 'a' precedes NULL because of nulls last, and
            // 9601's 'b' follows.
            assertEquals("a;null;b;", query(con, "select dtContent from DT_CONTENT where dtTypePk in (9601, 9602)" + orderby));
        } finally {
            con.close();
        }
    }

    @Test
    public void insertValuesCopiesEveryRowOfAResultSet() throws Exception {
        save(9611, "one");
        save(9611, "two");
        Connection con = SpringBeanFactory.getConnection();
        try {
            Statement st = con.createStatement();
            // A scratch table receives the copy and is dropped at the end.
            st.execute("create table PF3_COPY (kind number(10), text varchar2(20))");
            PreparedStatement ps = con.prepareStatement("select dtTypePk, dtContent from DT_CONTENT where dtTypePk = 9611");
            // The 2 matches the two selected columns and the two placeholders. The returned count
            // is the number of rows copied.
            int count = DBHelper.insertValues(con, ps.executeQuery(), "insert into PF3_COPY values (?, ?)", 2);
            ps.close();
            assertEquals(2, count);
            assertEquals("one;two;", query(con, "select text from PF3_COPY where kind = 9611 order by text"));
            st.execute("drop table PF3_COPY");
            st.close();
        } finally {
            con.close();
        }
    }

    @Test
    public void deleteRemovesTheRowsTheHqlSelects() throws Exception {
        long pk = save(9621, "x");
        save(9622, "y");
        save(9622, "z");
        DBHelper.deleteByPk(dao(), "dtContentPk", pk, new DtContent());
        assertNull(dao().selectByPk("dtContentPk", pk, DtContent.class));
        DBHelper.delete(dao(), "from DtContent d where d.dtTypePk = 9622");
        // Neither type has a row left: the 9621 row went by key, and the two 9622 rows went by the
        // HQL.
        assertEquals(0, dao().select("from DtContent d where d.dtTypePk in (9621, 9622)").size());
    }

    @Test
    public void databaseExceptionsGetTheTextOfTheOracleCode() throws Exception {
        String general = ResourceUtil.getResourceString("database.error.general");
        try {
            // An ORA code with resource text gets that text appended to the general message. The
            // detail message keeps the hint and the exception.
            DBHelper.throwDatabaseException(getClass(), general, "hint",
                    new SQLException("ORA-00001: unique constraint (X.PK) violated"));
            fail();
        } catch (DatabaseException e) {
            assertEquals(general + ResourceUtil.getResourceString("database.error.ORA-00001"), e.getUserMessage());
            assertTrue(e.getDetailMessage().startsWith("hint, exception = SQLException[ ORA-00001"));
        }
        try {
            // For ORA-20999, and for a message with no ORA code, the SQL message itself is
            // appended.
            DBHelper.throwDatabaseException(getClass(), general, "hint", new SQLException("ORA-20999: custom"));
            fail();
        } catch (DatabaseException e) {
            assertEquals(general + "ORA-20999: custom", e.getUserMessage());
        }
        try {
            DBHelper.throwDatabaseException(getClass(), general, "hint", new SQLException("Table missing"));
            fail();
        } catch (DatabaseException e) {
            assertEquals(general + "Table missing", e.getUserMessage());
        }
        try {
            // A non-SQL exception adds nothing to the user message. Its simple class name and
            // message go into the detail in the form Name[ message ].
            DBHelper.throwDatabaseException(getClass(), general, "hint", new IllegalStateException("no sql"));
            fail();
        } catch (DatabaseException e) {
            assertEquals(general, e.getUserMessage());
            assertEquals("hint, exception = IllegalStateException[ no sql ]", e.getDetailMessage());
        }
    }
}
