/*
 * Provides pooled JDBC connections through Proxool: the pool is configured once from an XML file
 * named by ProductContext, and connections are then obtained from the proxool.spring alias via
 * DriverManager. The static initialized flag links init, getConnection and fini, so after fini the
 * next getConnection configures the pool again.
 */
package com.pf.util.db;

import com.pf.systemUtil.path.ProductContext;
import com.pf.util.logger.LoggerUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.logicalcobwebs.proxool.configuration.JAXPConfigurator;


public class DBProxoolConnection {


	private static boolean initialized = false;

	private static Logger logger = LoggerUtil.getLogger();

	public Connection getConnection() throws SQLException
	{
		// If init fails the error is only logged, and the DriverManager call below still runs.
		if (!initialized)
		{
			try
			{
				init();
			}
			catch(ProxoolException e)
			{
				logger.fatal("init proxool failure", e);
			}
		}
		
		Connection conn=null;

		try {
			
			// Looks up the pool by the proxool.spring alias, which the configuration loaded in
			// init has to define.
			conn = DriverManager.getConnection("proxool.spring");
		} catch (SQLException ex) {
			logger.error("db connection fatal ",ex);
			throw ex;
		}
		
		if (conn==null)
		{
			logger.error("connection is null!");
		}

		return conn;
	}

	/**
	 * Synchronized and guarded by initialized, so concurrent first calls configure the pool once;
	 * the flag is set only after configure succeeds, so a failed attempt is retried on the next
	 * call.
	 */
	public static synchronized void init()
			throws ProxoolException
	{
		if (initialized)
		{
			return;
		}

		final String hintHead = "DBProxoolConnection.init";

		String filePathRoot = ProductContext.getProxoolConfigFile();

		if(filePathRoot.startsWith("/"))
		{
			filePathRoot = "/" + filePathRoot;
			logger.debug(hintHead + ", is unix file, remove home path prefix, file = " + filePathRoot);
		}
		logger.info(hintHead + ", filePathRoot =" + filePathRoot);

		logger.info(hintHead + ", config ...");
		JAXPConfigurator.configure(filePathRoot, false);
		logger.info(hintHead + ", config success");
		initialized = true;
	}

	/**
	 * Shuts down all Proxool pools and clears the flag, so a later getConnection rebuilds them
	 * from the file.
	 */
	public static void fini()
	{
		final String hintHead = "DBProxoolConnection.fini";
		logger.info(hintHead + ", shutdown ...");
		ProxoolFacade.shutdown(1);
		logger.info(hintHead + ", shutdown success");
		initialized = false;
	}

	/**
	 * Returns the connection to the pool; close errors are logged, not thrown.
	 */
	public static void closeConnection(Connection con)
	{
		try
		{
			if(con!=null){
				con.close();
			}
		}
		catch (SQLException e)
		{
			logger.error(  "DBProxoolConnection.closeConnection failure",e);			
		}
	}
}
