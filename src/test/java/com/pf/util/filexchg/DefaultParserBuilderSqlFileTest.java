/*
 * Checks that DefaultParserBuilder's static sqlFile already holds SQL_FILE_DEFAULT right after the
 * class initialises, before any init call. The class is loaded fresh through a URLClassLoader with
 * no parent that sees only the code locations of the builder, log4j and the Avalon configuration
 * classes. Static values changed by other tests in this JVM therefore cannot leak into the check.
 */
package com.pf.util.filexchg;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.log4j.Logger;
import org.junit.Test;

public class DefaultParserBuilderSqlFileTest {

	/**
	 * The jar or directory a class was loaded from, used to build the isolated class path.
	 */
	private static URL where(Class c) {
		return c.getProtectionDomain().getCodeSource().getLocation();
	}

	@Test
	public void sqlFileFallsBackToTheDefaultLikeConfigFile() throws Exception {
		// a class loader of its own: the builder as a caller finds it before any init(sqlFile)
		URLClassLoader loader = new URLClassLoader(new URL[] {
				where(DefaultParserBuilder.class), where(Logger.class), where(Configuration.class)}, null);
		Thread thread = Thread.currentThread();
		ClassLoader context = thread.getContextClassLoader();
		// log4j loads its appenders through the context class loader
		thread.setContextClassLoader(loader);
		try {
			// Passing true runs the static initialisers of this new copy of the class, which set
			// sqlFile.
			Class builder = Class.forName(DefaultParserBuilder.class.getName(), true, loader);
			assertEquals(DefaultParserBuilder.SQL_FILE_DEFAULT, builder.getField("sqlFile").get(null));
		} finally {
			// Restored in finally, so later tests get the original context loader even when the
			// assertion fails.
			thread.setContextClassLoader(context);
			loader.close();
		}
	}
}
