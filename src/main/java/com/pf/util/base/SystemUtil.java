/*
 * Provides static helpers to read the running JVM version, end the process after a failed
 * start-up, and guess a home directory. The home directory is guessed from where a class was
 * loaded.
 */
package com.pf.util.base;

import com.pf.util.logger.LoggerUtil;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.ProtectionDomain;

/**
 * SystemUtil
 */
public class SystemUtil
{
	public static String getJdkVersion()
	{
		return System.getProperty("java.version");
	}

	/**
	 * 是否是1.4以上版本
	 * 
	 * @return
	 */
	public static boolean isAboveJdk1_4() 
	{
		String v = getJdkVersion();
		// This is a plain string comparison, character by character, not a numeric one; for
		// example "1.8.0_292" passes because '8' sorts after '4', while "1.3.1" fails.
		return (v.compareTo("1.4") >= 0);
	}

	public static void exitSystem(int errorCode)
	{
		LoggerUtil.getLogger().fatal("Init failure, please see logs for detail");
		// Ends the whole JVM with errorCode as the exit status, right after logging the fatal
		// message.
		System.exit(errorCode);
	}

	/**
	 * to home path
	 * 
	 * @param callerClazz
	 * @return
	 */
	public static String toHomePath(Class callerClazz, String relativePath, String homeEnvName)
	{
		String theProductHome;
		try
		{
			ProtectionDomain pd = callerClazz.getProtectionDomain();
			// The code source location is the jar file or classes directory the class came from;
			// relativePath is resolved against it, so ".." points to its parent.
			URL homeURL = pd.getCodeSource().getLocation();
			String homePath = homeURL.toURI().getPath();
			File homedir = new File(homePath, relativePath);
			// Canonicalising collapses "." and ".." segments into an absolute path.
			homePath = homedir.getCanonicalPath();
			System.out.println("we guess the " + homeEnvName + " = " + homePath);
			theProductHome = homePath;
		} catch (IOException | URISyntaxException e)
		{
			System.out.println("guess the " + homeEnvName + " failure, exception = " + e);
			// On failure, callers receive null and must handle it.
			theProductHome = null;
		}
		return theProductHome;
	}

}
