/*
 * Routes Spring's DriverManagerDataSource connection creation through DBProxoolConnection, and
 * wraps each connection in a ConnectionAdapter that carries this class's logger and the GB18030
 * encoding. The same static encoding drives convertSqlStringEncoding, and closeConnection hands a
 * connection back to DBProxoolConnection.
 */
package com.pf.util.db;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.EncodingUtil;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class DriverManagerDataSourceAdapter extends DriverManagerDataSource {
	private Logger logger = LoggerUtil.getLogger();

	private static String encoding = "GB18030";

	public DriverManagerDataSourceAdapter() {
	}

	public DriverManagerDataSourceAdapter(String driverClassName, String url, String username, String password)
			throws CannotGetJdbcConnectionException {
		super(driverClassName, url, username, password);
	}

	/**
	 * The url, username and password arguments are used only for the first debug message. The
	 * connection always comes from DBProxoolConnection, and the second message logs that
	 * connection object.
	 */
	protected Connection getConnectionFromDriverManager(String url, String username, String password)
			throws SQLException {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer("Creating new JDBC connection to [").append(url).append("]").toString());
		}
		Connection c = new DBProxoolConnection().getConnection();
		logger.debug(new StringBuffer("Creating new JDBC connection to [").append(c).append("]").toString());
		return new ConnectionAdapter(c, logger, encoding);
	}

	public static String convertSqlStringEncoding(String str) {
		return EncodingUtil.toEncoding(str, encoding);
	}

	public static void closeConnection(Connection impl) throws SQLException {
		DBProxoolConnection.closeConnection(impl);
	}
}
