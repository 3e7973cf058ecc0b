/*
 * Declared by TaskManageable createTask and cancelTask; both constructors forward their messages
 * unchanged to TaskException.
 */
package com.pf.util.tasched;

public class NoSuchTaskDefinationException extends TaskException {
    public NoSuchTaskDefinationException(String userMsg, String detailMsg) {
        super(userMsg, detailMsg);
    } 

    public NoSuchTaskDefinationException(String detailMsg) {
        super(detailMsg);
    }
}
