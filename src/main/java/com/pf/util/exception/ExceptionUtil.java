/*
 * Formats throwables as a short class-and-message string, logs them through log4j with or without
 * the stack trace, and turns failures into GeneralException after logging. All
 * throwGeneralException overloads end in the Logger-based four-argument form, which logs first and
 * then always throws, so a call to any of them never returns normally. stackTrace renders the full
 * trace as text.
 */
package com.pf.util.exception;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.ObjectUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class ExceptionUtil
{
    public final static String toString(Throwable t)
    {
        // A null throwable gives an empty string, so the logging helpers can be given a null e.
        if(null == t) return "";
        StringBuffer rst = new StringBuffer();
        // The result looks like Name[ message ], and StringBuffer writes "null" when the message
        // is null.
        rst.append(ObjectUtil.toBaseClassName(t)).append("[ ").append(t.getMessage()).append(" ]");
        return rst.toString();
    }
    
    public final static void loggingException(Logger logger, String hintHead, Throwable e)
    {
        if(null == hintHead)
            logger.error(toString(e), e);
        else 
            logger.error(new StringBuffer().append(hintHead).append(toString(e)).toString(), e);
    }
    
    public final static void loggingException(Class dao, String hintHead, Throwable e)
    {
        loggingException(LoggerUtil.getLogger(ExceptionUtil.class), hintHead, e);
    }
    
    public final static void loggingException(Logger logger, Throwable e)
    {
        logger.error(toString(e), e);
    }
    
    /**
     * The summary variants log only the one-line text, without the stack trace.
     */
    public final static void loggingExceptionSummary(Logger logger, String hintHead, Throwable e)
    {
        if(null == hintHead)
            logger.error(toString(e));
        else
            logger.error(new StringBuffer().append(hintHead).append(toString(e)).toString());
    }
    
    public final static void loggingExceptionSummary(Logger logger, Throwable e)
    {
        logger.error(toString(e));
    }

    public final static void throwGeneralException(Logger logger, String userMsg, String detailMsg, Exception e) throws GeneralException
    {
        loggingException(logger, GeneralException.getMessage(userMsg, detailMsg), e);
        GeneralException exp;
        // With a cause, its message is folded into the detail text: detail "insert failed" and
        // cause message "timeout" give "insert failed, exception = [ timeout ]".
        if(null == e)
            exp = new GeneralException(userMsg, detailMsg);
        else 
            exp = new GeneralException(userMsg, new StringBuffer().append(detailMsg).append(", exception = [ ").append(e.getMessage()).append(" ]").toString());
        throw exp;
    }
    
    public final static void throwGeneralException(Class dao, String userMsg, String detailMsg, Exception e) throws GeneralException
    {
        throwGeneralException(LoggerUtil.getLogger(ExceptionUtil.class), userMsg, detailMsg, e);
    }
    
    public final static void throwGeneralException(Class dao, String userMsg, String detailMsg) throws GeneralException
    {
        throwGeneralException(dao, userMsg, detailMsg, null);
    }
    
    public final static void throwGeneralException(Logger logger, String userMsg, String detailMsg) throws GeneralException
    {
        throwGeneralException(logger, userMsg, detailMsg, null);
    }

    /**
     *  <p>Description: Get the stacktrace of the received throwable in String format!.</p>
     *  @param t Throwable.
     *  @return String stacktrace.
     */
    public final static String stackTrace(Throwable t)
    {
        // A null t, or any failure while printing, leaves s null, so callers must handle a null
        // result.
        String s = null;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            t.printStackTrace(new PrintWriter(baos, true));
            s = baos.toString();
        }
        catch(Exception e)
        {}
        return s;
    }


}
