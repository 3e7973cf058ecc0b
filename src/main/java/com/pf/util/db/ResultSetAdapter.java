/*
 * Wraps a ResultSet supplied by the caller and forwards every JDBC call to it, with one exception:
 * text values pass through EncodingUtil when an encoding is set. Reads through getString and the
 * untyped getObject overloads go through EncodingUtil.toUnicode. Writes through updateString and
 * the untyped updateObject overloads go through EncodingUtil.toEncoding before the wrapped set
 * sees them. Everything else is relayed unchanged, including streams, national-character strings
 * and the Class-typed getObject. Those paths therefore return or store the driver's raw text. The
 * wrapped set, the logger and the encoding are fixed at construction, and no method here reassigns
 * them.
 */
package com.pf.util.db;

import com.pf.util.type.EncodingUtil;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A simple decorator to ResultSet
 * 
 */
public class ResultSetAdapter implements ResultSet {
	/**
	 * Target of every forwarded call. Each method dereferences it without a check, so an adapter
	 * built around null throws NullPointerException on its first use.
	 */
	private ResultSet impl;
	private Logger logger;
	/**
	 * When null, the getObject, getString and updateObject overloads skip conversion entirely.
	 * updateString still hands the value and this null encoding to EncodingUtil, so its result
	 * then depends on EncodingUtil alone.
	 */
	private String encoding = null;

	/**
	 * Decorates the specified result set, converting string values with the
	 * given encoding
	 */
	public ResultSetAdapter(ResultSet impl, Logger logger, String encoding) {
		// Only the reference is stored, not a copy, so the caller and the adapter share one
		// cursor. Moving, updating or closing through either one is seen by the other.
		this.impl = impl;
		this.logger = logger;
		// No method here changes the encoding after construction, so one adapter applies the same
		// conversion for its whole life.
		this.encoding = encoding;
	}

	/**
	 * Cursor state, settings and metadata pass straight through, so the adapter reports exactly
	 * what the wrapped set reports.
	 */
	public int getConcurrency() throws SQLException {
		return impl.getConcurrency();
	}

	public int getFetchDirection() throws SQLException {
		return impl.getFetchDirection();
	}

	public int getFetchSize() throws SQLException {
		return impl.getFetchSize();
	}

	public int getRow() throws SQLException {
		return impl.getRow();
	}

	public int getType() throws SQLException {
		return impl.getType();
	}

	public void afterLast() throws SQLException {
		impl.afterLast();
	}

	public void beforeFirst() throws SQLException {
		impl.beforeFirst();
	}

	public void cancelRowUpdates() throws SQLException {
		impl.cancelRowUpdates();
	}

	public void clearWarnings() throws SQLException {
		impl.clearWarnings();
	}

	/**
	 * Closing the adapter closes the wrapped set itself. Nothing else is released here, so there
	 * is nothing separate to close afterwards.
	 */
	public void close() throws SQLException {
		impl.close();
	}

	public void deleteRow() throws SQLException {
		impl.deleteRow();
	}

	/**
	 * Insert-row handling is the plain JDBC sequence: moveToInsertRow, then update calls, then
	 * insertRow. Only the updateString and updateObject calls in between have their text
	 * converted.
	 */
	public void insertRow() throws SQLException {
		impl.insertRow();

	}

	public void moveToCurrentRow() throws SQLException {
		impl.moveToCurrentRow();

	}

	/**
	 * Positions the wrapped set on its insert row. The later updateString and updateObject calls
	 * apply their encoding conversion there just as on a normal row.
	 */
	public void moveToInsertRow() throws SQLException {
		impl.moveToInsertRow();

	}

	public void refreshRow() throws SQLException {
		impl.refreshRow();

	}

	/**
	 * Commits whatever the update calls placed in the wrapped set's current row. Any string
	 * conversion has already happened by then, in updateString or updateObject.
	 */
	public void updateRow() throws SQLException {
		impl.updateRow();

	}

	public boolean first() throws SQLException {
		return impl.first();
	}

	public boolean isAfterLast() throws SQLException {
		return impl.isAfterLast();
	}

	public boolean isBeforeFirst() throws SQLException {
		return impl.isBeforeFirst();
	}

	public boolean isFirst() throws SQLException {
		return impl.isFirst();
	}

	public boolean isLast() throws SQLException {
		return impl.isLast();
	}

	public boolean last() throws SQLException {
		return impl.last();
	}

	/**
	 * Row movement belongs entirely to the wrapped set. The adapter keeps no per-row state, so
	 * conversion is worked out afresh on every read.
	 */
	public boolean next() throws SQLException {
		return impl.next();
	}

	public boolean previous() throws SQLException {
		return impl.previous();
	}

	public boolean rowDeleted() throws SQLException {
		return impl.rowDeleted();
	}

	public boolean rowInserted() throws SQLException {
		return impl.rowInserted();
	}

	public boolean rowUpdated() throws SQLException {
		return impl.rowUpdated();
	}

	/**
	 * Reports on the last read made by the wrapped set. A getString or getObject here reads the
	 * wrapped set exactly once before any conversion, so wasNull stays accurate after those calls.
	 */
	public boolean wasNull() throws SQLException {
		return impl.wasNull();
	}

	/**
	 * Numeric, boolean and byte getters return the driver's value untouched, because the encoding
	 * only concerns String values.
	 */
	public byte getByte(int columnIndex) throws SQLException {
		return impl.getByte(columnIndex);
	}

	public double getDouble(int columnIndex) throws SQLException {
		return impl.getDouble(columnIndex);
	}

	public float getFloat(int columnIndex) throws SQLException {
		return impl.getFloat(columnIndex);
	}

	public int getInt(int columnIndex) throws SQLException {
		return impl.getInt(columnIndex);
	}

	public long getLong(int columnIndex) throws SQLException {
		return impl.getLong(columnIndex);
	}

	public short getShort(int columnIndex) throws SQLException {
		return impl.getShort(columnIndex);
	}

	public void setFetchDirection(int direction) throws SQLException {
		impl.setFetchDirection(direction);

	}

	public void setFetchSize(int rows) throws SQLException {
		impl.setFetchSize(rows);

	}

	public void updateNull(int columnIndex) throws SQLException {
		impl.updateNull(columnIndex);

	}

	public boolean absolute(int row) throws SQLException {
		return impl.absolute(row);
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		return impl.getBoolean(columnIndex);
	}

	public boolean relative(int rows) throws SQLException {
		return impl.relative(rows);
	}

	/**
	 * Raw bytes are never converted, even when a column holds text. Reading a text column here
	 * gives the driver's bytes, not what getString would return.
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		return impl.getBytes(columnIndex);
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
		impl.updateByte(columnIndex, x);

	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		impl.updateDouble(columnIndex, x);

	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		impl.updateFloat(columnIndex, x);

	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		impl.updateInt(columnIndex, x);

	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		impl.updateLong(columnIndex, x);

	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		impl.updateShort(columnIndex, x);

	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		impl.updateBoolean(columnIndex, x);

	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		impl.updateBytes(columnIndex, x);

	}

	/**
	 * Stream getters bypass the encoding. With an encoding set, reading one column through
	 * getString and through getCharacterStream can yield different text.
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return impl.getAsciiStream(columnIndex);
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return impl.getBinaryStream(columnIndex);
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return impl.getUnicodeStream(columnIndex);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		impl.updateAsciiStream(columnIndex, x, length);

	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		impl.updateBinaryStream(columnIndex, x, length);

	}

	/**
	 * No conversion is done on the Reader, so its characters are whatever the driver produces.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return impl.getCharacterStream(columnIndex);
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		impl.updateCharacterStream(columnIndex, x, length);

	}

	/**
	 * Converts only when the driver hands back a String instance. With an encoding set, a VARCHAR
	 * value returned as a String goes through toUnicode. An INTEGER value returned as Integer
	 * comes back unchanged, and so does a Date. A SQL NULL gives null, fails the instanceof test
	 * and is returned without reaching EncodingUtil.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		Object x = impl.getObject(columnIndex);
		// The encoding is tested first, so with no encoding the value is returned exactly as the
		// driver gave it.
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toUnicode((String) x, encoding);
		return x;
	}

	/**
	 * Mirror of getObject: a String is turned back with toEncoding before the driver sees it. A
	 * value read with getObject and written back here therefore goes through toUnicode and then
	 * toEncoding. Non-String objects and null are forwarded as they are.
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toEncoding((String) x, encoding);
		impl.updateObject(columnIndex, x);

	}

	/**
	 * Same conversion as the two-argument overload. The scale is forwarded untouched and only
	 * matters to the driver for numeric values.
	 */
	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toEncoding((String) x, encoding);
		impl.updateObject(columnIndex, x, scale);

	}

	public String getCursorName() throws SQLException {
		return impl.getCursorName();
	}

	/**
	 * Like getObject, a null encoding gives the value untouched.
	 */
	public String getString(int columnIndex) throws SQLException {
		// Unlike getObject there is no instanceof test here. With an encoding set, a SQL NULL
		// therefore reaches toUnicode as null, and the result is whatever EncodingUtil returns for
		// it.
		String x = impl.getString(columnIndex);
		if (encoding != null)
			x = EncodingUtil.toUnicode(x, encoding);
		return x;
	}

	/**
	 * This always passes through EncodingUtil.toEncoding, including null values
	 * and a null encoding, before reaching the wrapped set.
	 */
	public void updateString(int columnIndex, String x) throws SQLException {
		// updateObject skips EncodingUtil when the encoding is null, but this method does not. The
		// two write paths give the same stored string only as far as EncodingUtil leaves a value
		// unchanged for a null encoding.
		x = EncodingUtil.toEncoding(x, encoding);
		impl.updateString(columnIndex, x);
	}

	/**
	 * By-name getters behave like their index counterparts. Resolving the column name is left to
	 * the wrapped set.
	 */
	public byte getByte(String columnName) throws SQLException {
		return impl.getByte(columnName);
	}

	public double getDouble(String columnName) throws SQLException {
		return impl.getDouble(columnName);
	}

	public float getFloat(String columnName) throws SQLException {
		return impl.getFloat(columnName);
	}

	/**
	 * The wrapped set maps the name to an index. The adapter caches nothing, so each call asks the
	 * driver again.
	 */
	public int findColumn(String columnName) throws SQLException {
		return impl.findColumn(columnName);
	}

	public int getInt(String columnName) throws SQLException {
		return impl.getInt(columnName);
	}

	public long getLong(String columnName) throws SQLException {
		return impl.getLong(columnName);
	}

	public short getShort(String columnName) throws SQLException {
		return impl.getShort(columnName);
	}

	/**
	 * Writes SQL NULL directly. No encoding step is involved, unlike updateString with a null
	 * value.
	 */
	public void updateNull(String columnName) throws SQLException {
		impl.updateNull(columnName);

	}

	public boolean getBoolean(String columnName) throws SQLException {
		return impl.getBoolean(columnName);
	}

	public byte[] getBytes(String columnName) throws SQLException {
		return impl.getBytes(columnName);
	}

	public void updateByte(String columnName, byte x) throws SQLException {
		impl.updateByte(columnName, x);

	}

	public void updateDouble(String columnName, double x) throws SQLException {
		impl.updateDouble(columnName, x);

	}

	public void updateFloat(String columnName, float x) throws SQLException {
		impl.updateFloat(columnName, x);

	}

	public void updateInt(String columnName, int x) throws SQLException {
		impl.updateInt(columnName, x);

	}

	public void updateLong(String columnName, long x) throws SQLException {
		impl.updateLong(columnName, x);

	}

	public void updateShort(String columnName, short x) throws SQLException {
		impl.updateShort(columnName, x);

	}

	public void updateBoolean(String columnName, boolean x) throws SQLException {
		impl.updateBoolean(columnName, x);

	}

	public void updateBytes(String columnName, byte[] x) throws SQLException {
		impl.updateBytes(columnName, x);

	}

	/**
	 * BigDecimal values are numeric and pass through without any conversion.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return impl.getBigDecimal(columnIndex);
	}

	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		return impl.getBigDecimal(columnIndex, scale);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
		impl.updateBigDecimal(columnIndex, x);

	}

	public URL getURL(int columnIndex) throws SQLException {
		return impl.getURL(columnIndex);
	}

	public Array getArray(int columnIndex) throws SQLException {
		return impl.getArray(columnIndex);
	}

	/**
	 * Array, Blob, Clob and Ref values are handed to the wrapped set as they are. Text inside a
	 * Clob is not converted.
	 */
	public void updateArray(int columnIndex, Array x) throws SQLException {
		impl.updateArray(columnIndex, x);

	}

	public Blob getBlob(int columnIndex) throws SQLException {
		return impl.getBlob(columnIndex);
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		impl.updateBlob(columnIndex, x);

	}

	public Clob getClob(int columnIndex) throws SQLException {
		return impl.getClob(columnIndex);
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		impl.updateClob(columnIndex, x);

	}

	public Date getDate(int columnIndex) throws SQLException {
		return impl.getDate(columnIndex);
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		impl.updateDate(columnIndex, x);

	}

	public Ref getRef(int columnIndex) throws SQLException {
		return impl.getRef(columnIndex);
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		impl.updateRef(columnIndex, x);

	}

	/**
	 * The metadata is the wrapped set's own, so its column types describe the driver's values
	 * before any string conversion.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return impl.getMetaData();
	}

	public SQLWarning getWarnings() throws SQLException {
		return impl.getWarnings();
	}

	public Statement getStatement() throws SQLException {
		return impl.getStatement();
	}

	/**
	 * Date and time values are never touched by the encoding.
	 */
	public Time getTime(int columnIndex) throws SQLException {
		return impl.getTime(columnIndex);
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		impl.updateTime(columnIndex, x);

	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return impl.getTimestamp(columnIndex);
	}

	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		impl.updateTimestamp(columnIndex, x);

	}

	/**
	 * By-name stream getters bypass the encoding, the same as the index versions.
	 */
	public InputStream getAsciiStream(String columnName) throws SQLException {
		return impl.getAsciiStream(columnName);
	}

	public InputStream getBinaryStream(String columnName) throws SQLException {
		return impl.getBinaryStream(columnName);
	}

	public InputStream getUnicodeStream(String columnName) throws SQLException {
		return impl.getUnicodeStream(columnName);
	}

	public void updateAsciiStream(String columnName, InputStream x, int length)
			throws SQLException {
		impl.updateAsciiStream(columnName, x, length);

	}

	public void updateBinaryStream(String columnName, InputStream x, int length)
			throws SQLException {
		impl.updateBinaryStream(columnName, x, length);

	}

	public Reader getCharacterStream(String columnName) throws SQLException {
		return impl.getCharacterStream(columnName);
	}

	public void updateCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
		impl.updateCharacterStream(columnName, reader, length);

	}

	/**
	 * Same String-only conversion as getObject by index. The wrapped set resolves the column name.
	 */
	public Object getObject(String columnName) throws SQLException {
		Object x = impl.getObject(columnName);
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toUnicode((String) x, encoding);
		return x;
	}

	/**
	 * By-name form of updateObject: a String is converted with toEncoding when an encoding is set,
	 * and anything else is forwarded unchanged.
	 */
	public void updateObject(String columnName, Object x) throws SQLException {
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toEncoding((String) x, encoding);

		impl.updateObject(columnName, x);

	}

	/**
	 * Converts the same way as the two-argument form and forwards the scale untouched.
	 */
	public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toEncoding((String) x, encoding);

		impl.updateObject(columnName, x, scale);
	}

	/**
	 * The type map is used by the wrapped set to build the object. Conversion applies only if the
	 * object it returns is a String.
	 */
	public Object getObject(int columnIndex, Map map) throws SQLException {
		Object x = impl.getObject(columnIndex, map);
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toUnicode((String) x, encoding);
		return x;

	}

	/**
	 * Same as getString by index.
	 */
	public String getString(String columnName) throws SQLException {
		String x = impl.getString(columnName);
		if (encoding != null)
			x = EncodingUtil.toUnicode(x, encoding);
		return x;
	}

	/**
	 * Like the index version, always calls toEncoding, even when the value or the encoding is
	 * null.
	 */
	public void updateString(String columnName, String x) throws SQLException {
		x = EncodingUtil.toEncoding(x, encoding);
		impl.updateString(columnName, x);

	}

	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		return impl.getBigDecimal(columnName);
	}

	public BigDecimal getBigDecimal(String columnName, int scale)
			throws SQLException {
		return impl.getBigDecimal(columnName, scale);
	}

	public void updateBigDecimal(String columnName, BigDecimal x)
			throws SQLException {
		impl.updateBigDecimal(columnName, x);

	}

	public URL getURL(String columnName) throws SQLException {
		return impl.getURL(columnName);
	}

	public Array getArray(String colName) throws SQLException {
		return impl.getArray(colName);
	}

	public void updateArray(String columnName, Array x) throws SQLException {
		impl.updateArray(columnName, x);

	}

	public Blob getBlob(String colName) throws SQLException {
		return impl.getBlob(colName);
	}

	public void updateBlob(String columnName, Blob x) throws SQLException {
		impl.updateBlob(columnName, x);

	}

	public Clob getClob(String colName) throws SQLException {
		return impl.getClob(colName);
	}

	public void updateClob(String columnName, Clob x) throws SQLException {
		impl.updateClob(columnName, x);

	}

	public Date getDate(String columnName) throws SQLException {
		return impl.getDate(columnName);
	}

	public void updateDate(String columnName, Date x) throws SQLException {
		impl.updateDate(columnName, x);

	}

	/**
	 * Calendar overloads forward the calendar and the value unchanged.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return impl.getDate(columnIndex, cal);
	}

	public Ref getRef(String colName) throws SQLException {
		return impl.getRef(colName);
	}

	public void updateRef(String columnName, Ref x) throws SQLException {
		impl.updateRef(columnName, x);

	}

	public Time getTime(String columnName) throws SQLException {
		return impl.getTime(columnName);
	}

	public void updateTime(String columnName, Time x) throws SQLException {
		impl.updateTime(columnName, x);

	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return impl.getTime(columnIndex, cal);
	}

	public Timestamp getTimestamp(String columnName) throws SQLException {
		return impl.getTimestamp(columnName);
	}

	public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
		impl.updateTimestamp(columnName, x);

	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		return impl.getTimestamp(columnIndex, cal);
	}

	/**
	 * By-name counterpart of the map-taking getObject, with the same String-only conversion.
	 */
	public Object getObject(String colName, Map map) throws SQLException {
		Object x = impl.getObject(colName, map);
		if (encoding != null && x instanceof String)
			x = EncodingUtil.toUnicode((String) x, encoding);
		return x;

	}

	public Date getDate(String columnName, Calendar cal) throws SQLException {
		return impl.getDate(columnName, cal);
	}

	public Time getTime(String columnName, Calendar cal) throws SQLException {
		return impl.getTime(columnName, cal);
	}

	public Timestamp getTimestamp(String columnName, Calendar cal)
			throws SQLException {
		return impl.getTimestamp(columnName, cal);
	}

	/**
	 * RowId values and holdability come straight from the wrapped set.
	 */
	public RowId getRowId(int columnIndex) throws SQLException {
		return impl.getRowId(columnIndex);
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		return impl.getRowId(columnLabel);
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		impl.updateRowId(columnIndex, x);
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		impl.updateRowId(columnLabel, x);
	}

	public int getHoldability() throws SQLException {
		return impl.getHoldability();
	}

	public boolean isClosed() throws SQLException {
		return impl.isClosed();
	}

	/**
	 * National-character strings skip the encoding. With an encoding set, writing the same text
	 * through updateString and through updateNString can store different data.
	 */
	public void updateNString(int columnIndex, String nString) throws SQLException {
		impl.updateNString(columnIndex, nString);
	}

	public void updateNString(String columnLabel, String nString) throws SQLException {
		impl.updateNString(columnLabel, nString);
	}

	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		impl.updateNClob(columnIndex, nClob);
	}

	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		impl.updateNClob(columnLabel, nClob);
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		return impl.getNClob(columnIndex);
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		return impl.getNClob(columnLabel);
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		return impl.getSQLXML(columnIndex);
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		return impl.getSQLXML(columnLabel);
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		impl.updateSQLXML(columnIndex, xmlObject);
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		impl.updateSQLXML(columnLabel, xmlObject);
	}

	/**
	 * Reads through getNString are not converted, unlike getString on the same column.
	 */
	public String getNString(int columnIndex) throws SQLException {
		return impl.getNString(columnIndex);
	}

	public String getNString(String columnLabel) throws SQLException {
		return impl.getNString(columnLabel);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return impl.getNCharacterStream(columnIndex);
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		return impl.getNCharacterStream(columnLabel);
	}

	/**
	 * National and plain character streams, with or without a length, go straight to the driver
	 * with no conversion.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		impl.updateNCharacterStream(columnIndex, x, length);
	}

	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		impl.updateNCharacterStream(columnLabel, x, length);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		impl.updateAsciiStream(columnIndex, x, length);
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		impl.updateAsciiStream(columnLabel, x, length);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		impl.updateBinaryStream(columnIndex, x, length);
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		impl.updateBinaryStream(columnLabel, x, length);
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		impl.updateCharacterStream(columnIndex, x, length);
	}

	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		impl.updateCharacterStream(columnLabel, x, length);
	}

	/**
	 * Blob, Clob and NClob writes from streams or readers are relayed unchanged. Text read from a
	 * Reader never passes through EncodingUtil.
	 */
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		impl.updateBlob(columnIndex, inputStream, length);
	}

	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		impl.updateBlob(columnLabel, inputStream, length);
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		impl.updateClob(columnIndex, reader, length);
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		impl.updateClob(columnLabel, reader, length);
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		impl.updateNClob(columnIndex, reader, length);
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		impl.updateNClob(columnLabel, reader, length);
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		impl.updateNCharacterStream(columnIndex, x);
	}

	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
		impl.updateNCharacterStream(columnLabel, x);
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		impl.updateAsciiStream(columnIndex, x);
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		impl.updateAsciiStream(columnLabel, x);
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		impl.updateBinaryStream(columnIndex, x);
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		impl.updateBinaryStream(columnLabel, x);
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		impl.updateCharacterStream(columnIndex, x);
	}

	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		impl.updateCharacterStream(columnLabel, x);
	}

	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		impl.updateBlob(columnIndex, inputStream);
	}

	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		impl.updateBlob(columnLabel, inputStream);
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		impl.updateClob(columnIndex, reader);
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		impl.updateClob(columnLabel, reader);
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		impl.updateNClob(columnIndex, reader);
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		impl.updateNClob(columnLabel, reader);
	}

	/**
	 * No conversion happens even when the requested type is String.class. getObject(columnIndex,
	 * String.class) can therefore differ from getObject(columnIndex) once an encoding is set.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		return impl.getObject(columnIndex, type);
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		return impl.getObject(columnLabel, type);
	}

	/**
	 * The answer comes from the wrapped set. Code that unwraps through the adapter reaches the
	 * driver's objects and loses the encoding conversion.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return impl.unwrap(iface);
	}

	/**
	 * Checks only what the wrapped set can be unwrapped to. The adapter's own type is not
	 * considered by this method.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return impl.isWrapperFor(iface);
	}
}
