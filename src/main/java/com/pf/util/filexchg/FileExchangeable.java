/*
 * One query taking a task name, returning a Vector or throwing FileExchangeException.
 */
package com.pf.util.filexchg;

import java.util.Vector;

public interface FileExchangeable
{
	public Vector queryFilesNotIn(String taskName)
	throws FileExchangeException;
}
