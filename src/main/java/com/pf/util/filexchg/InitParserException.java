/*
 * Thrown by DefaultParserBuilder when the parser file can't be read or a type can't load.
 */
package com.pf.util.filexchg;

public class InitParserException extends FileExchangeException
{
	public InitParserException(String userMsg, String detailMsg)
	{
		super(userMsg, detailMsg);
	}
	public InitParserException(String detailMsg)
	{
		this("", detailMsg);
	}
}
