/*
 * Database-specific GeneralException whose two constructors pass their messages straight to the
 * parent.
 */
package com.pf.util.exception;

public class DatabaseException extends GeneralException
{
    public DatabaseException(String userMsg, String detailMsg)
    {
        super(userMsg, detailMsg);
    }

    public DatabaseException(String detailMsg)
    {
        super(detailMsg);
    }
}
