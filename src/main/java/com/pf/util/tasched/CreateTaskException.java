/*
 * Declared by TaskManageable.createTask; both constructors forward their messages unchanged to
 * TaskException.
 */
package com.pf.util.tasched;

public class CreateTaskException extends TaskException {
    public CreateTaskException(String userMsg, String detailMsg) {
        super(userMsg, detailMsg);
    } 

    public CreateTaskException(String detailMsg) {
        super(detailMsg);
    }
}
