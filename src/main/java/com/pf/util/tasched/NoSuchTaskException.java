/*
 * Declared by TaskManageable deleteTask, updateTask and runSystemTask; constructors forward
 * messages unchanged to TaskException.
 */
package com.pf.util.tasched;

public class NoSuchTaskException extends TaskException {
    public NoSuchTaskException(String userMsg, String detailMsg) {
        super(userMsg, detailMsg);
    } 

    public NoSuchTaskException(String detailMsg) {
        super(detailMsg);
    }
}
