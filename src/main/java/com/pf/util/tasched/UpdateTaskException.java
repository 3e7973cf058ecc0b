/*
 * Declared by TaskManageable.updateTask; both constructors forward their messages unchanged to
 * TaskException.
 */
package com.pf.util.tasched;

public class UpdateTaskException extends TaskException {
    public UpdateTaskException(String userMsg, String detailMsg) {
        super(userMsg, detailMsg);
    } 

    public UpdateTaskException(String detailMsg) {
        super(detailMsg);
    }
}
