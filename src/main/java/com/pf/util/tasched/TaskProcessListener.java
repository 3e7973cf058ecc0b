/*
 * Callback that receives a running-process value as an int.
 */
package com.pf.util.tasched;

public interface TaskProcessListener {
    public void recordRunningProcess(int value);
}
