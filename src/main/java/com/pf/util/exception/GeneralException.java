/*
 * Checked exception that carries two texts: a user-facing message kept in its own field, and a
 * detail message stored as the standard Throwable message.
 */
package com.pf.util.exception;

public class GeneralException extends Exception
{
    public static String getMessage(String userMsg, String detailMsg)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[ User msg = [ ").append(userMsg).
            append(" ], Detail msg = [ ").append(detailMsg).append(" ] ]");
        return sb.toString();
    }

    private String userMsg;
    
    public GeneralException(String userMsg, String detailMsg)
    {
        super(detailMsg);
        this.userMsg= userMsg;
    }

    public GeneralException(String detailMsg)
    {
        this("", detailMsg);
    }

    public String getUserMessage()
    {
        return userMsg;
    }

    public String getDetailMessage()
    {
        return super.getMessage();
    }

    /**
     * Combines both texts: user "Save failed" and detail "timeout" give "[ User msg = [ Save
     * failed ], Detail msg = [ timeout ] ]".
     */
    public String getMessage()
    {
        return getMessage(getUserMessage(), getDetailMessage());
    }
}
