/*
 * Unchecked exception that SpringBeanAction throws when a form method cannot be dispatched. Its
 * constructors pass the message and cause to iBATIS's NestedRuntimeException.
 */
package com.pf.util.spring;

import com.ibatis.common.exception.NestedRuntimeException;

public class SpringBeanActionException extends NestedRuntimeException {
    
    public SpringBeanActionException() {
        super();
    }

    public SpringBeanActionException(String message) {
        super(message);
    }

    public SpringBeanActionException(Throwable cause) {
        super(cause);
    }

    public SpringBeanActionException(String message, Throwable cause) {
        super(message, cause);
    }

}
