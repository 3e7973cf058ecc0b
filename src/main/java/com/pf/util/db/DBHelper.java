/*
 * Collects static helpers shared by data-access classes: building SQL fragments as text (date
 * literals, quoted strings, order-by clauses), reading timestamps back as Calendar values, closing
 * JDBC resources quietly, and copying rows between tables in batches. Database failures go through
 * throwDatabaseException, which logs first and then always throws a DatabaseException whose user
 * message may carry a localized Oracle error text. The Hibernate helpers delete by first selecting
 * the matching objects through SpringHibernate and then deleting them one at a time.
 */
package com.pf.util.db;

import com.pf.util.exception.DatabaseException;
import com.pf.util.exception.ExceptionUtil;
import com.pf.util.exception.GeneralException;
import com.pf.util.hibernate.SpringHibernate;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.query.OrderEntry;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import net.sf.hibernate.JDBCException;

import org.apache.log4j.Logger;

public class DBHelper
{
    /**
     * Rows queued by insertValues before each executeBatch call.
     */
    public final static int BATCH_INSERT_COUNT = 5000;
    /**
     * Oracle to_date mask matching TIME_FORMAT_JAVA, so text written by toDate parses back to the
     * same time.
     */
    public final static String TIME_FORMAT_SQL = "yyyy-mm-dd hh24:mi:ss";
    public final static String TIME_FORMAT_JAVA = "yyyy-MM-dd HH:mm:ss";
    
    private static Logger theLogger = LoggerUtil.getLogger(DBHelper.class.getName());

    public static Logger getLogger()
    {
        return theLogger;
    }

    /**
     * Returns SQL text, not a value: a null calendar gives the bare keyword null so the result can
     * be spliced into an insert or update directly; otherwise the time is formatted with the Java
     * mask and wrapped in to_date with the matching SQL mask.
     */
    public static String toDate(Calendar cal) 
    {
        if(null == cal)
        {   
            return "null";
        }
        else
        {
return "to_date('" + TimeUtil.toString(cal, TIME_FORMAT_JAVA) + "','" + TIME_FORMAT_SQL + "')";
        }

    }

    /**
     * Returns null when the column is SQL NULL, since getTimestamp gives null there; otherwise a
     * Calendar in the default time zone set to that timestamp.
     */
    public static Calendar newCalendar(ResultSet rs, String colName)
        throws Exception
    {
        Timestamp timestamp = rs.getTimestamp(colName);
        if (null == timestamp)
        {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(timestamp);
        return cal;
    }

    /**
     * Maps null to the empty string and returns any other input unchanged, without touching
     * quotes.
     */
    public static String normalizeString2(String sql) {
        if (null != sql && !"".equals(sql)) {
            return sql;
        } else {
            return "";
        }
    }

    // Doubles every single quote so the text can be embedded in a SQL string literal.
    public static String normalizeString(String sql)
    {
        if( null == sql || "".equals(sql) )
        {
            return "";
        }
        // The last quote position bounds how many quotes there are, so it sizes the split array
        // below; with no quote at all the input comes back as is.
        int lastIndex = sql.lastIndexOf("'");
        if( lastIndex < 0 )
       {
            return sql;
        }
        // Here the only quote is the first character, so prefixing one more quote doubles it.
        if( 0 == lastIndex )
        {
            return "'" + sql;
        }
        
        // Slot 0 holds the start, then one slot per quote position, then the length; at most
        // lastIndex + 1 quotes exist, so lastIndex + 3 slots are enough.
        int[] sepIndexArray = new int[lastIndex + 1 + 2];
       
        sepIndexArray[0] = 0;
       
        int startIndex = -1;
        int sepIndex = 1;
        while( (startIndex = sql.indexOf("'", startIndex + 1) ) >= 0)
        {
            sepIndexArray[sepIndex ++] = startIndex;
        }

        sepIndexArray[sepIndex] = sql.length();
        
        // Every piece after the first begins at a quote, so adding one more quote in front of it
        // doubles that quote; for it's the pieces are it and 's, giving it''s.
        String result = sql.substring(sepIndexArray[0], sepIndexArray[1]);
        for( int i = 1; i < sepIndex; i ++ )
        {
            result += ("'" + sql.substring(sepIndexArray[i], sepIndexArray[i + 1]) ); 
        }
        
        return result;
    }

    /**
     * Logs the failure before building the exception, then always throws. When e is a
     * SQLException, or a Hibernate JDBCException wrapping one, the database message is appended to
     * userMsg, while detailMsg gets the full exception text.
     */
    public static final void throwDatabaseException(Class dao, String userMsg, String detailMsg, Exception e)
        throws DatabaseException
    {
        loggingDatabaseException(dao, GeneralException.getMessage(userMsg, detailMsg), e);

        if (null == e)
        {
            throw new DatabaseException(userMsg, detailMsg);
        }
        else
        {
            String oraErr = null;
            SQLException sqle = null;
            if (e instanceof SQLException)
            {
                sqle = (SQLException) e;
            }
            if (e instanceof JDBCException)
            {
                sqle = ((JDBCException) e).getSQLException();
            }
            if (sqle != null)
            {
                String oraMsg = sqle.getMessage();
                try
                {
                    // Look up a localized text for the Oracle error code (ORA-nnnnn), else use the raw message.
                    String ems = sqle.getMessage();
                    // Takes ORA- plus the five-digit code, e.g. ORA-12345, as the resource key
                    // suffix; if the message has no ORA-, indexOf gives -1, substring throws, and
                    // the empty catch keeps the raw message.
                    int oraIndex = ems.indexOf("ORA-");
                    oraErr = ems.substring(oraIndex, oraIndex + 4 + 5);
                    oraMsg = ResourceUtil.getResourceString("database.error." + oraErr);
                    // A missing resource text falls back to the raw database message.
                    if (StringUtil.zero(oraMsg))
                        oraMsg = ems;
                }
                catch (Exception rse)
                {
                }
                userMsg += oraMsg;
            }
            throw new DatabaseException(userMsg, detailMsg + ", exception = " + ExceptionUtil.toString(e));
        }
    }

    public static final void throwDatabaseException(Class dao, String userMsg, String detailMsg)
        throws DatabaseException
    {
        throwDatabaseException(dao, userMsg, detailMsg, null);
    }

    public static final void loggingDatabaseException(Class dao, String hintHead, Exception e)
    {
        ExceptionUtil.loggingException(dao, "Database access failure, " + hintHead, e);
    }

    /**
     * Logs under the DAO's own logger and only builds the message when debug is enabled.
     */
    public static final void loggingDatabaseOperation(Class dao, String sql)
    {
        Logger logger = LoggerUtil.getLogger(dao.getName());
        if (logger.isDebugEnabled())
        {
            String hint = "SQL = " + sql;
            logger.debug(hint);
        }
    }

    /**
     * Close errors are swallowed so these can be called from finally blocks without masking the
     * original exception; null is ignored.
     */
    public static final void closeConnection(Connection conn)
    {
        if (null != conn)
        {
            try
            {
                conn.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    public static final void closeStatement(Statement stmt)
    {
        if (null != stmt)
        {
            try
            {
                stmt.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    public static final void closeResultSet(ResultSet result)
    {
        if (null != result)
        {
            try
            {
                result.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Copies every remaining row of result into sqlInsert, binding the first colCount columns by
     * position, and returns the row count. With 12000 rows the batch runs at 5000 and 10000, and
     * the final executeBatch sends the last 2000. The caller keeps ownership of the connection and
     * the result set; only the prepared statement is closed here.
     */
    public static int insertValues(Connection connection, ResultSet result, String sqlInsert, int colCount) throws SQLException
    {
        int count = 0;
        PreparedStatement ps = null;

        try
        {
            ps = connection.prepareStatement(sqlInsert);

            ps.clearBatch();

            while (result.next())
            {
                for (int i = 1; i <= colCount; i++)
                {
                    ps.setObject(i, result.getObject(i));
                }
                
                ps.addBatch();
                
                count++;

                if (count % BATCH_INSERT_COUNT == 0)
                {
                    ps.executeBatch();
                    ps.clearBatch();
                }
            }

            ps.executeBatch();

        }
        catch (SQLException e)
        {
            throw e;
        }
        finally
        {
            DBHelper.closeStatement(ps);
        }
        return count;
    }

    /**
     * Joins the condition's order entries, e.g. name ascending then id descending gives " order by
     * name asc nulls last , id desc nulls last "; a null or empty list gives an empty string, so
     * the result can always be appended to a query.
     */
    public static String generateOrderbyClause(QueryCondition cond)
    {
        String orderby = "";
        List list = cond.getOrders();
        if (list != null && list.size() > 0)
        {
            orderby += addOrderbyItem(list, 0);
            for (int i = 1; i < list.size(); i++)
            {
                orderby += ", " + addOrderbyItem(list, i);
            }
        }
        if (StringUtil.empty(orderby))
        {
            return "";
        }
        else
        {
            return " order by " + orderby;
        }
    }

    /**
     * Any direction other than ORDER_ASC is treated as descending, and nulls sort last either way;
     * the key is inserted as written.
     */
    public static String addOrderbyItem(List list, int i)
    {
        String orderby = "";
        OrderEntry entry = (OrderEntry) list.get(i);
        if (entry.getDirection() == OrderEntry.ORDER_ASC)
        {
            orderby = entry.getKey() + " asc nulls last ";
        }
        else
        {
            orderby = entry.getKey() + " desc nulls last ";
        }
        return orderby;
    }

    /**
     * Builds an HQL query on the object's base class name with the key value inlined, then removes
     * every match through delete.
     */
    public static void deleteByPk(SpringHibernate dbSpringHibernate, String pkName, long pkValue, Object obj) throws DatabaseException
    {
        String hql = "from " + ObjectUtil.toBaseClassName(obj) + " t " + " where t." + pkName + "=" + pkValue;
        delete(dbSpringHibernate, hql);
    }

    /**
     * Loads every object matching hql, then deletes them one by one through the same
     * SpringHibernate instance.
     */
    public static void delete(SpringHibernate dbSpringHibernate, String hql) throws DatabaseException
    {
        QueryResult qr = dbSpringHibernate.select(hql);
        for (int i = 0; i < qr.size(); i++)
        {
            dbSpringHibernate.delete(qr.get(i));
        }
    }
}
