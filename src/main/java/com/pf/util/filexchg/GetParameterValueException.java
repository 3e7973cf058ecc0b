/*
 * FileExchangeException subtype; the one-argument form uses an empty user message.
 */
package com.pf.util.filexchg;

public class GetParameterValueException extends FileExchangeException
{
	public GetParameterValueException(String userMsg, String detailMsg)
	{
		super(userMsg, detailMsg);
	}
	public GetParameterValueException(String detailMsg)
	{
		this("", detailMsg);
	}
}
