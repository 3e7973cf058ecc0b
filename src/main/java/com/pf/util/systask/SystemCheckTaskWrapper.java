/*
 * System-check task wrapper holding database, host and command settings, with a helper that
 * launches an operating-system command.
 */
package com.pf.util.systask;

import com.pf.util.task.Task;

public class SystemCheckTaskWrapper extends SystemTaskWrapper {
    private String username;

    private String password;

    private String tns;

    private String hostname;

    private String dbCommand;

    private String cpuCommand;

    private String fsCommand;

    public SystemCheckTaskWrapper() {
        super();
    }

    public SystemCheckTaskWrapper(Task task) {
        super(task);
    }

    private void runSystemCommand(String command) throws Exception {
        // Runtime.exec starts the process and returns without waiting for it or reading its
        // output.
        Runtime.getRuntime().exec(command);
    }
}
