/*
 * Declared by TaskManageable.cancelTask; both constructors forward their messages unchanged to
 * TaskException.
 */
package com.pf.util.tasched;

public class CancelTaskException extends TaskException {
    public CancelTaskException(String userMsg, String detailMsg) {
        super(userMsg, detailMsg);
    } 

    public CancelTaskException(String detailMsg) {
        super(detailMsg);
    }
}
