/*
 * Declared by TaskManageable.deleteTask; both constructors forward their messages unchanged to
 * TaskException.
 */
package com.pf.util.tasched;

public class DeleteTaskException extends TaskException {
    public DeleteTaskException(String userMsg, String detailMsg) {
        super(userMsg, detailMsg);
    } 

    public DeleteTaskException(String detailMsg) {
        super(detailMsg);
    }
}
