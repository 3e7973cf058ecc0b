/*
 * FileExchangeException subtype; the one-argument form uses an empty user message.
 */
package com.pf.util.filexchg;

public class GetParameterClassException extends FileExchangeException
{
	public GetParameterClassException(String userMsg, String detailMsg)
	{
		super(userMsg, detailMsg);
	}
	public GetParameterClassException(String detailMsg)
	{
		this("", detailMsg);
	}
}
