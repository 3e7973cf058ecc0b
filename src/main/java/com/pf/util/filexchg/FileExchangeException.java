/*
 * Base exception for file exchange; the one-argument form passes an empty user message.
 */
package com.pf.util.filexchg;

import com.pf.util.exception.GeneralException;

public class FileExchangeException extends GeneralException
{
	public FileExchangeException(String userMsg, String detailMsg)
	{
		super(userMsg, detailMsg);
	}
	public FileExchangeException(String detailMsg)
	{
		this("", detailMsg);
	}
}
