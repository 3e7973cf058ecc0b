/*
 * Runs stored procedures and functions through JDBC call escapes built from a name and an argument
 * array, binding arguments by position. doCallProcedure uses a connection the caller owns, while
 * the doSpring variants fetch one from SpringBeanFactory and close it themselves. Function calls
 * register the return value as out parameter 1, so their arguments start at index 2. SQL failures
 * become a DatabaseException through throwException, with the call text as detail.
 */
package com.pf.util.db;

import com.pf.util.exception.DatabaseException;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.spring.SpringBeanFactory;
import com.pf.util.type.ArrayUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class DBIExecutePlsql
{

    public DBIExecutePlsql() throws Exception {
    }

    public Logger getLogger()
    {
        return LoggerUtil.getLogger();
    }

    /**
     * Returns the function's numeric result, or -1 after logging when any exception occurs, so
     * callers never see an exception.
     */
    public long doSpringCallFunction(String name, Object[] args) {
        long result = 0;
        try {
            result = doSpringCallProcedureParam(name, args, true);
        } catch (Exception e) {
            result = -1;
            getLogger().error("call plsql failurel", e);
        }

        return result;
    }
    /**
     * The connection is closed in finally on every path; a failure is logged and rethrown
     * unchanged.
     */
    public void doSpringCallProcedure(String name, Object[] args) throws Exception {
        Connection conn = null;
        try {
            conn = SpringBeanFactory.getConnection();
            doCallProcedure(conn, name, args, true);
        } catch (Exception e) {
            getLogger().error("call plsql failurel", e);
            throw e;
        } finally {
            DBHelper.closeConnection(conn);
        }
    }
    /**
     * Three arguments give { call name( ?, ?, ? ) }; null or empty args give a call with no
     * placeholders. The statement is closed here but conn is not, and only SQLException is
     * converted, other exceptions pass through.
     */
    public void doCallProcedure(Connection conn, String name, Object[] args,
                                boolean logging) throws Exception {
        String sql = "{ call " + name + "( ";
        if (!ArrayUtil.empty(args) ) {
            sql += "?";
            for (int i = 1; i < args.length; i++)
            {
                sql += ", ?";
            }
        }

        sql += " ) }";
        try
        {
            CallableStatement stmt = conn.prepareCall(sql);
            if (logging) {
                loggingSql(sql);
            }

            try
            {
                for (int i = 0; args != null && i < args.length; i++)
                {
                    stmt.setObject(i + 1, args[i]);
                }

                stmt.execute();
            }
            finally
            {
                DBHelper.closeStatement(stmt);
            }

            }
            catch (SQLException e)
            {
                throwException(sql, e);
            }

        }
        /**
         * Calls a stored function with a numeric result; the connection is taken before the try
         * and closed in finally on every path.
         */
        public long doSpringCallProcedureParam(String name, Object[] args,
                                               boolean logging) throws Exception {

        Connection conn = SpringBeanFactory.getConnection();
            String sql = "{ ? = call "+name+"( ";
            if (!ArrayUtil.empty(args) ) {
                sql += "?";
                for (int i = 1; i < args.length; i++)
                {
                    sql += ", ?";
                }
            }


            sql += " ) }";
            try
            {
                CallableStatement stmt = conn.prepareCall(sql);
                if (logging)
                {
                    loggingSql(sql);
                }

                long value;
                try
                {
                    // A SQL NULL result reads as 0 through getLong, per JDBC.
                    stmt.registerOutParameter(1,Types.NUMERIC);
                    for (int i = 0; args != null && i < args.length; i++)
                    {
                        // Offset by 2 because placeholder 1 is the return value.
                        stmt.setObject(i + 2, args[i]);
                    }

                    stmt.execute();
                    value = stmt.getLong(1);
                }
                finally
                {
                    DBHelper.closeStatement(stmt);
                }


                return value;
            }
            catch (SQLException e)
            {
                throwException(sql, e);
            }
            finally
            {
                DBHelper.closeConnection(conn);
            }
            return -1;
        }

        /**
         * Same flow as doSpringCallProcedureParam, but the result is read as VARCHAR, so a SQL
         * NULL result comes back as null.
         */
        public String doSpringCallProcedureString(String name, Object[] args,
                                               boolean logging) throws Exception {

        Connection conn = SpringBeanFactory.getConnection();
            String sql = "{ ? = call "+name+"( ";
            if (!ArrayUtil.empty(args) ) {
                sql += "?";
                for (int i = 1; i < args.length; i++)
                {
                    sql += ", ?";
                }
            }


            sql += " ) }";
            try
            {
                CallableStatement stmt = conn.prepareCall(sql);
                if (logging)
                {
                    loggingSql(sql);
                }

                String value;
                try
                {
                    stmt.registerOutParameter(1,Types.VARCHAR);
                    for (int i = 0; args != null && i < args.length; i++)
                    {
                        stmt.setObject(i + 2, args[i]);
                    }

                    stmt.execute();
                    value = stmt.getString(1);
                }
                finally
                {
                    DBHelper.closeStatement(stmt);
                }


                return value;
            }
            catch (SQLException e)
            {
                throwException(sql, e);
            }
            finally
            {
                DBHelper.closeConnection(conn);
            }
            return "";
        }


    /**
     * Uses the general database error text as the user message and the call SQL as detail;
     * DBHelper then appends any Oracle message and always throws.
     */
    protected static void throwException(String aDetailInfo, Exception aException)
        throws DatabaseException
    {
        DBHelper.throwDatabaseException(DBIExecutePlsql.class
                               , ResourceUtil.getResourceString("database.error.general")
                               , aDetailInfo
                               , aException);
    }

    /**
     * Goes through the shared logger at debug level, so nothing is written unless debug is
     * enabled.
     */
    private void loggingSql(String sql)
    {
        getLogger().debug("SQL = " + sql);
    }
}
