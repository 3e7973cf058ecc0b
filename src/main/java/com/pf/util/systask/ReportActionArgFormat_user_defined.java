/*
 * Returns the part of the argument's name after the "user:" prefix, trimmed, as a String, so the
 * name "user: abc " gives "abc". Any failure, such as a null name, is logged through the
 * argument's logger and rethrown as GeneralException.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;

class ReportActionArgFormat_user_defined implements ReportActionArgFormat {
    public Object format(long runTime,ReportActionArg arg)
        throws GeneralException{
            try {
                String name = arg.getName();
                return (name.substring(ReportActionConfig.ACTION_ARG_user_defined.length())).trim();
            } catch(Exception e) {
                String hint= new StringBuffer()
                .append("ReportActionArgFormat_user_defined").append(", ")
                .append("arg name invalid, ")
                .append("arg = ").append(arg)
                .toString();
                arg.getLogger().error(hint);
                throw new GeneralException(hint);
            }
    }
}
