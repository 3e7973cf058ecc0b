/*
 * Base of the scheduler exceptions, forwarding user and detail messages, or a detail message
 * alone, to GeneralException.
 */
package com.pf.util.tasched;

import com.pf.util.exception.GeneralException;

public class TaskException extends GeneralException {
    public TaskException(String userMsg, String detailMsg) {
        super(userMsg, detailMsg);
    }

    public TaskException(String detailMsg) {
        super(detailMsg);
    }
}
