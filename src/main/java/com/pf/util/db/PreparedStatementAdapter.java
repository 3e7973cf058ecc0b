/*
 * Wraps a JDBC PreparedStatement and forwards every call to it. String values given to setString
 * and setObject are converted to the configured encoding before binding. When the logger has debug
 * enabled at construction, the statement also rebuilds its SQL with the bound values for a debug
 * log line. The constructor splits the SQL at each '?' into text pieces and sizes an array of
 * value slots; the logged setters fill slots by parameter index, clearParameters resets them, and
 * the parameterless execute methods join pieces and slots before running. Query results are
 * wrapped in ResultSetAdapter with the same logger and encoding.
 */
package com.pf.util.db;

import com.pf.util.logger.DumpPackage;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.EncodingUtil;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.avalon.excalibur.util.StringUtil;
import org.apache.log4j.Logger;

public class PreparedStatementAdapter implements PreparedStatement {
	/**
	 * Prefix put before every SQL text this class logs, both the rebuilt statement and SQL passed
	 * directly to the execute methods.
	 */
	public static final String SQL_LOG_HINTHEAD = "execute, SQL = ";

	/**
	 * Statement that receives every call; this class only adds encoding conversion and logging
	 * around it.
	 */
	private PreparedStatement impl;

	/**
	 * Text pieces of the SQL between placeholders. It is null when debug logging was off at
	 * construction, which disables the rebuilt-SQL log for this statement's lifetime even if debug
	 * is turned on later.
	 */
	private String[] theSqlKey;

	/**
	 * Logged form of each bound parameter, with slot i holding parameter i+1. A slot that is never
	 * set stays null and is printed as the text null.
	 */
	private String[] theSqlValue;

	/**
	 * Logger given by the caller; its debug level decides whether SQL is rebuilt and logged.
	 */
	private Logger logger;

	/**
	 * Separate logger named debug, used only for the hex dump of the rebuilt SQL.
	 */
	private static Logger debugLogger = LoggerUtil.getLogger("debug");

	/**
	 * When non-null, String parameters are converted with EncodingUtil before binding, and wrapped
	 * result sets receive it too.
	 */
	private String encoding = null;

	public PreparedStatementAdapter(PreparedStatement theImpl, String theSql, Logger logger, String encoding) {
		impl = theImpl;
		this.logger = logger;
		this.encoding = encoding;
		if (needLoggingSql()) {
			// Any failure while preparing the log arrays is swallowed, so building the statement
			// does not fail because of logging.
			try {
				String sql = theSql;
				sql.trim();
				// split around the placeholders so bound values can be spliced in when logging
				theSqlKey = StringUtil.split(sql, "?");
				// Value slots are the number of pieces minus one, plus one more when the last
				// character of the SQL is '?'. For example, if 'a=? and b=?' splits into the 2
				// pieces 'a=' and ' and b=', the count is 1 plus 1 for the trailing '?', giving 2.
				int len = theSqlKey.length - 1;
				if (sql.lastIndexOf("?") >= sql.length() - 1) {
					len++;
				}
				// Keeps the array length non-negative when the split yields no pieces.
				if (len < 0) {
					len = 0;
				}
				theSqlValue = new String[len];
			} catch (Throwable e) {
			}
		} else {
			theSqlKey = null;
			theSqlValue = null;
		}
	}

	/**
	 * Checked on every logged setter and execute, so logging work is skipped whenever the
	 * statement's logger has debug off.
	 */
	private boolean needLoggingSql() {
		return logger.isDebugEnabled();
	}

	/**
	 * Drops the recorded values but keeps the slot count, so the same SQL pieces can be refilled
	 * after clearParameters.
	 */
	private void clear() {
		try {
			if (theSqlKey != null && theSqlKey.length >= 1) {
				theSqlValue = new String[theSqlValue.length];
			} else {
				theSqlValue = null;
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Maps the 1-based JDBC index to slot index-1. Indexes beyond the slot count are ignored, and
	 * any other error, such as an index of 0, is swallowed so binding still succeeds.
	 */
	private void replace(int index, String val) {
		try {
			if (theSqlValue != null && theSqlValue.length >= index) {
				theSqlValue[index - 1] = val;
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Interleaves pieces and values as piece0, value0, piece1, value1 and so on. For example,
	 * pieces 'select * from t where a=' and ' and b=' with values 5 and 'x' give select * from t
	 * where a=5 and b='x'. A slot with no piece after it adds no trailing text.
	 */
	private void loggingSql() {
		if (needLoggingSql()) {
			try {
				if (theSqlKey != null) {
					// Starts with the text before the first placeholder; the loop is driven by the
					// slot count, so pieces beyond it are not appended.
					StringBuffer sb = new StringBuffer(theSqlKey[0]);
					for (int i = 0; i < theSqlValue.length; i++) {
						sb.append(theSqlValue[i]);
						if (theSqlKey.length > i + 1) {
							sb.append(theSqlKey[i + 1]);
						}
					}
					String s = sb.toString();
					logger.debug(new StringBuffer().append(SQL_LOG_HINTHEAD).append(s).toString());
					// Hex dump of the rebuilt SQL read as ISO-8859-1 characters, written only when
					// the separate debug logger is enabled.
					if (debugLogger.isDebugEnabled()) {
						debugLogger.debug(new StringBuffer().append("SQL HEX = \n")
								.append(DumpPackage.dumpPackage(s, "ISO-8859-1")).toString());
					}
				}
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Used by the execute methods that take SQL directly; that text is logged as given, without
	 * the slot arrays.
	 */
	private void loggingSql(String sql) {
		if (needLoggingSql()) {
			logger.debug(new StringBuffer().append(SQL_LOG_HINTHEAD).append(sql).toString());
		}
	}

	/**
	 * A null parameter is recorded as empty text, so it appears as nothing between the surrounding
	 * SQL pieces.
	 */
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
		impl.setNull(paramIndex, sqlType, typeName);
		if (needLoggingSql())
			replace(paramIndex, "");
	}

	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		impl.setNull(parameterIndex, sqlType);
		if (needLoggingSql())
			replace(parameterIndex, "");
	}

	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		impl.setBoolean(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setByte(int parameterIndex, byte x) throws SQLException {
		impl.setByte(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setShort(int parameterIndex, short x) throws SQLException {
		impl.setShort(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setInt(int parameterIndex, int x) throws SQLException {
		impl.setInt(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setLong(int parameterIndex, long x) throws SQLException {
		impl.setLong(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setFloat(int parameterIndex, float x) throws SQLException {
		impl.setFloat(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setDouble(int parameterIndex, double x) throws SQLException {
		impl.setDouble(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		impl.setBigDecimal(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setURL(int parameterIndex, URL x) throws SQLException {
		impl.setURL(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	/**
	 * Conversion happens before binding, and the logged value is the converted string wrapped in
	 * single quotes.
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		if (encoding != null)
			x = EncodingUtil.toEncoding(x, encoding);
		impl.setString(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, new StringBuffer().append("'").append(String.valueOf(x)).append("'").toString());
	}

	/**
	 * Records String.valueOf of the array, which is the array's identity text rather than its
	 * bytes.
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		impl.setBytes(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setDate(int parameterIndex, Date x) throws SQLException {
		impl.setDate(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		return impl.getParameterMetaData();
	}

	public void setTime(int parameterIndex, Time x) throws SQLException {
		impl.setTime(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		impl.setTimestamp(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	/**
	 * Only String values are converted, and unlike setString the logged value gets no quotes.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toEncoding((String) x, encoding);
		impl.setObject(parameterIndex, x, targetSqlType, scale);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toEncoding((String) x, encoding);
		impl.setObject(parameterIndex, x, targetSqlType);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setObject(int parameterIndex, Object x) throws SQLException {
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toEncoding((String) x, encoding);
		impl.setObject(parameterIndex, x);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setRef(int i, Ref x) throws SQLException {
		impl.setRef(i, x);
		if (needLoggingSql())
			replace(i, String.valueOf(x));
	}

	public void setBlob(int i, Blob x) throws SQLException {
		impl.setBlob(i, x);
		if (needLoggingSql())
			replace(i, String.valueOf(x));
	}

	public void setClob(int i, Clob x) throws SQLException {
		impl.setClob(i, x);
		if (needLoggingSql())
			replace(i, String.valueOf(x));
	}

	public void setArray(int i, Array x) throws SQLException {
		impl.setArray(i, x);
		if (needLoggingSql())
			replace(i, String.valueOf(x));
	}

	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		impl.setDate(parameterIndex, x, cal);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		impl.setTime(parameterIndex, x, cal);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		impl.setTimestamp(parameterIndex, x, cal);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	/**
	 * For stream and reader parameters, the log shows the stream object's own toString, not its
	 * content.
	 */
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
		impl.setCharacterStream(parameterIndex, reader, length);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(reader));
	}

	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		impl.setAsciiStream(parameterIndex, x, length);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		impl.setUnicodeStream(parameterIndex, x, length);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		impl.setBinaryStream(parameterIndex, x, length);
		if (needLoggingSql())
			replace(parameterIndex, String.valueOf(x));
	}

	/**
	 * Also resets the logged values, so a reused statement does not log stale parameters.
	 */
	public void clearParameters() throws SQLException {
		impl.clearParameters();
		clear();
	}

	/**
	 * Batch execution is not logged.
	 */
	public int[] executeBatch() throws SQLException {
		return impl.executeBatch();
	}

	/**
	 * Logs the rebuilt SQL before running it, so the log line appears even when execution throws.
	 */
	public ResultSet executeQuery() throws SQLException {
		loggingSql();
		return new ResultSetAdapter(impl.executeQuery(), logger, encoding);
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		loggingSql(sql);
		return new ResultSetAdapter(impl.executeQuery(sql), logger, encoding);
	}

	public int executeUpdate() throws SQLException {
		loggingSql();
		return impl.executeUpdate();
	}

	public int executeUpdate(String sql) throws SQLException {
		loggingSql(sql);
		return impl.executeUpdate(sql);
	}

	public boolean execute() throws SQLException {
		loggingSql();
		return impl.execute();
	}

	public boolean execute(String sql) throws SQLException {
		loggingSql(sql);
		return impl.execute(sql);
	}

	/**
	 * The execute variants with key or column options run without any SQL logging.
	 */
	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
		return impl.executeUpdate(sql, autoGeneratedKeys);
	}

	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
		return impl.execute(sql, autoGeneratedKeys);
	}

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
		return impl.executeUpdate(sql, columnIndexes);
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		return impl.execute(sql, columnIndexes);
	}

	public void addBatch() throws SQLException {
		impl.addBatch();
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		return impl.getMetaData();
	}

	/**
	 * Closes only the wrapped statement; result set adapters returned earlier are not tracked
	 * here.
	 */
	public void close() throws SQLException {
		impl.close();
	}

	public int getMaxFieldSize() throws SQLException {
		return impl.getMaxFieldSize();
	}

	public void setMaxFieldSize(int max) throws SQLException {
		impl.setMaxFieldSize(max);
	}

	public int getMaxRows() throws SQLException {
		return impl.getMaxRows();
	}

	public void setMaxRows(int max) throws SQLException {
		impl.setMaxRows(max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
		impl.setEscapeProcessing(enable);
	}

	public int getQueryTimeout() throws SQLException {
		return impl.getQueryTimeout();
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		impl.setQueryTimeout(seconds);
	}

	public boolean getMoreResults(int current) throws SQLException {
		return impl.getMoreResults(current);
	}

	public void cancel() throws SQLException {
		impl.cancel();
	}

	public SQLWarning getWarnings() throws SQLException {
		return impl.getWarnings();
	}

	public int executeUpdate(String sql, String[] columnNames) throws SQLException {
		return impl.executeUpdate(sql, columnNames);
	}

	public boolean execute(String sql, String[] columnNames) throws SQLException {
		return impl.execute(sql, columnNames);
	}

	public void clearWarnings() throws SQLException {
		impl.clearWarnings();
	}

	public void setCursorName(String name) throws SQLException {
		impl.setCursorName(name);
	}

	/**
	 * Only a non-null result is wrapped, so callers still see null when there is no current
	 * result.
	 */
	public ResultSet getResultSet() throws SQLException {
		ResultSet resultSet = impl.getResultSet();
		if (resultSet == null)
			return null;
		return new ResultSetAdapter(resultSet, logger, encoding);
	}

	public int getUpdateCount() throws SQLException {
		return impl.getUpdateCount();
	}

	public boolean getMoreResults() throws SQLException {
		return impl.getMoreResults();
	}

	public void setFetchDirection(int direction) throws SQLException {
		impl.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException {
		return impl.getFetchDirection();
	}

	public void setFetchSize(int rows) throws SQLException {
		impl.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException {
		return impl.getFetchSize();
	}

	public int getResultSetConcurrency() throws SQLException {
		return impl.getResultSetConcurrency();
	}

	public int getResultSetHoldability() throws SQLException {
		return impl.getResultSetHoldability();
	}

	public int getResultSetType() throws SQLException {
		return impl.getResultSetType();
	}

	public void addBatch(String sql) throws SQLException {
		impl.addBatch(sql);
	}

	public void clearBatch() throws SQLException {
		impl.clearBatch();
	}

	/**
	 * Returns whatever the wrapped statement reports; this class adds no wrapper around it.
	 */
	public Connection getConnection() throws SQLException {
		return impl.getConnection();
	}

	/**
	 * Generated keys are wrapped like query results, with the same logger and encoding.
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		return new ResultSetAdapter(impl.getGeneratedKeys(), logger, encoding);
	}

	/**
	 * From here on the setters only forward. Nothing is logged, so these parameters print as null
	 * in the rebuilt SQL, and setNString skips the encoding conversion.
	 */
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		impl.setRowId(parameterIndex, x);
	}

	public void setNString(int parameterIndex, String value) throws SQLException {
		impl.setNString(parameterIndex, value);
	}

	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		impl.setNCharacterStream(parameterIndex, value, length);
	}

	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		impl.setNClob(parameterIndex, value);
	}

	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		impl.setClob(parameterIndex, reader, length);
	}

	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		impl.setBlob(parameterIndex, inputStream, length);
	}

	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		impl.setNClob(parameterIndex, reader, length);
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		impl.setSQLXML(parameterIndex, xmlObject);
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		impl.setAsciiStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		impl.setBinaryStream(parameterIndex, x, length);
	}

	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		impl.setCharacterStream(parameterIndex, reader, length);
	}

	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		impl.setAsciiStream(parameterIndex, x);
	}

	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		impl.setBinaryStream(parameterIndex, x);
	}

	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		impl.setCharacterStream(parameterIndex, reader);
	}

	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		impl.setNCharacterStream(parameterIndex, value);
	}

	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		impl.setClob(parameterIndex, reader);
	}

	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		impl.setBlob(parameterIndex, inputStream);
	}

	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		impl.setNClob(parameterIndex, reader);
	}

	/**
	 * Status, lifecycle and unwrap calls forward unchanged to the wrapped statement.
	 */
	public boolean isClosed() throws SQLException {
		return impl.isClosed();
	}

	public void setPoolable(boolean poolable) throws SQLException {
		impl.setPoolable(poolable);
	}

	public boolean isPoolable() throws SQLException {
		return impl.isPoolable();
	}

	public void closeOnCompletion() throws SQLException {
		impl.closeOnCompletion();
	}

	public boolean isCloseOnCompletion() throws SQLException {
		return impl.isCloseOnCompletion();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return impl.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return impl.isWrapperFor(iface);
	}
}
