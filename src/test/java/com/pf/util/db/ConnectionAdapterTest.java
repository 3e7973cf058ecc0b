/*
 * Checks the JDBC layer under the dataSource bean. Connections from SpringBeanFactory are adapters
 * over an H2 in-memory database, while DBProxoolConnection hands out the unwrapped connection. The
 * raw connection shows what the adapter actually stores: text encoded as GB18030. An adapter built
 * without an encoding passes text through unchanged. The logging test attaches a WriterAppender at
 * DEBUG and restores the logger in finally, so other tests keep their logging.
 */
package com.pf.util.db;

import static org.junit.Assert.*;

import com.pf.data.dt.DtContent;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.spring.SpringBeanFactory;
import com.pf.util.type.EncodingUtil;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * Connections of the shipped dataSource bean: proxool (proxool.xml) wrapped in ConnectionAdapter.
 */
public class ConnectionAdapterTest {

    /**
     * Returns the first column of the first row, failing when there is none. Closing the statement
     * in finally also closes its result set, as JDBC requires.
     */
    private static String firstString(Connection con, String sql) throws Exception {
        PreparedStatement ps = con.prepareStatement(sql);
        try {
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            return rs.getString(1);
        } finally {
            ps.close();
        }
    }

    @Test
    public void connectionsComeFromProxoolWrappedInAdapters() throws Exception {
        assertTrue(SpringBeanFactory.getBean("dataSource") instanceof DriverManagerDataSourceAdapter);
        Connection con = SpringBeanFactory.getConnection();
        try {
            assertTrue(con instanceof ConnectionAdapter);
            // H2 accepts the dual table.
            assertEquals("1", firstString(con, "select 1 from dual"));
        } finally {
            con.close();
        }
        // This connection bypasses the adapter and is released through closeConnection.
        Connection raw = new DBProxoolConnection().getConnection();
        try {
            assertFalse(raw instanceof ConnectionAdapter);
            assertTrue(raw.getMetaData().getURL().startsWith("jdbc:h2:mem:"));
        } finally {
            DBProxoolConnection.closeConnection(raw);
        }
    }

    @Test
    public void chineseTextIsStoredAsGb18030AndReadBackEqual() throws Exception {
        String text = "中文测试\u00e9";
        SpringHibernate dao = (SpringHibernate) SpringBeanFactory.getBean("DAOProxy");
        DtContent dt = new DtContent();
        dt.setDtTypePk(9501);
        dt.setDtContent(text);
        // Through the DAO the text reads back unchanged, while the raw read below must return
        // EncodingUtil.toEncoding(text, "GB18030"). So the adapter encodes on the way in and
        // decodes on the way out.
        Object id = dao.save(dt);
        assertEquals(text, ((DtContent) dao.selectByPk("dtContentPk", id, DtContent.class)).getDtContent());

        Connection raw = new DBProxoolConnection().getConnection();
        try {
            assertEquals(EncodingUtil.toEncoding(text, "GB18030"),
                    firstString(raw, "select dtContent from DT_CONTENT where dtTypePk = 9501"));
        } finally {
            DBProxoolConnection.closeConnection(raw);
        }
    }

    @Test
    public void adapterWithoutEncodingReadsTextUnchanged() throws Exception {
        Connection raw = new DBProxoolConnection().getConnection();
        try {
            // An adapter built with only a logger and no encoding must store the text as given and
            // read it back as given.
            Connection con = new ConnectionAdapter(raw, LoggerUtil.getLogger());
            // hibernate_sequence supplies the primary key.
            PreparedStatement ps = con.prepareStatement("insert into DT_CONTENT (dtContentPk, dtTypePk, dtContent) values (hibernate_sequence.nextval, ?, ?)");
            ps.setInt(1, 7301);
            ps.setString(2, "Lhasa \u62c9\u8428");
            ps.executeUpdate();
            ps.close();
            assertEquals("Lhasa \u62c9\u8428", firstString(con, "select dtContent from DT_CONTENT where dtTypePk = 7301"));
        } finally {
            DBProxoolConnection.closeConnection(raw);
        }
    }

    @Test
    public void statementsLogTheirSqlWithValuesAlsoAfterClearParameters() throws Exception {
        Logger logger = LoggerUtil.getLogger();
        // The previous level is kept so that finally can restore it.
        Level level = logger.getLevel();
        StringWriter log = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        logger.setLevel(Level.DEBUG);
        logger.addAppender(appender);
        Connection con = SpringBeanFactory.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement("select count(*) from DT_CONTENT where dtTypePk=? and dtContent=?");
            ps.setInt(1, 9502);
            ps.setString(2, "x");
            ps.executeQuery().close();
            // The logged SQL starts with SQL_LOG_HINTHEAD and has the parameters inlined, the int
            // bare and the string quoted.
            assertTrue(log.toString(), log.toString().indexOf(
                    PreparedStatementAdapter.SQL_LOG_HINTHEAD + "select count(*) from DT_CONTENT where dtTypePk=9502 and dtContent='x'") >= 0);
            // After clearParameters, the next execution must log the new values rather than the
            // old ones.
            ps.clearParameters();
            ps.setInt(1, 9503);
            ps.setString(2, "y");
            ps.executeQuery().close();
            assertTrue(log.toString(), log.toString().indexOf("where dtTypePk=9503 and dtContent='y'") >= 0);
            ps.close();
        } finally {
            con.close();
            logger.removeAppender(appender);
            logger.setLevel(level);
        }
    }
}
