/*
 * TaskException subtype for its own catch clause; both constructors pass their messages unchanged
 * to TaskException.
 */
package com.pf.util.tasched;

public class AddTaskException extends TaskException {
    public AddTaskException(String userMsg, String detailMsg) {
        super(userMsg, detailMsg);
    } 

    public AddTaskException(String detailMsg) {
        super(detailMsg);
    }
}
