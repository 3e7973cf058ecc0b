/*
 * Remote interface for managing the scheduler over RMI. It adds create, cancel, delete and update
 * calls keyed by a numeric task id to the start and end notifications of SystemNotifiable. It also
 * runs a named system task, reloads configuration, lists tasks and available files, fetches
 * data-source configuration XML and drives simulators. Every method declares RemoteException, as a
 * Remote interface requires.
 */
package com.pf.util.tasched;

import com.pf.util.exception.DatabaseException;
import com.pf.util.filexchg.FileExchangeException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface TaskManageable extends SystemNotifiable, Remote {
    static final String RMIName = "";

    /**
     * Create and cancel report a missing definition with NoSuchTaskDefinationException, while
     * delete and update below use NoSuchTaskException.
     */
    public void createTask(long taskId) throws DatabaseException, NoSuchTaskDefinationException, CreateTaskException, RemoteException;

    public void cancelTask(long taskId) throws DatabaseException, NoSuchTaskDefinationException, CancelTaskException, RemoteException;

    public void deleteTask(long taskId) throws DatabaseException, NoSuchTaskException, DeleteTaskException, RemoteException;

    public void updateTask(long taskId) throws DatabaseException, NoSuchTaskException, UpdateTaskException, RemoteException;


    /**
     * @param directory to query
     */
    public Vector queryAvailableFiles(String directory) throws DatabaseException, FileExchangeException, RemoteException;

    public void runSystemTask(String taskName, String argument) throws DatabaseException, NoSuchTaskException, TaskException, RemoteException;

    public void updateConfiguration() throws DatabaseException, TaskException, RemoteException;

    public Vector listAllTasks() throws DatabaseException, TaskException, RemoteException;

    /**
     * 获得Cdr数据源的配置.
     */
    public String queryCdrDataSourceConfigurationXml(String dataSourceName) throws RemoteException, TaskException;

    /**
     * 获得Customer数据源的配置.
     */
    public String queryCustomerDataSourceConfigurationXml(String dataSourceName) throws RemoteException, TaskException;

    /**
     * Parameters and the returned object cross RMI, so they must be serializable or remote
     * objects.
     */
    public Object handleSpSimulator(String method, Object[] parameters, int useTimeoutThread) throws RemoteException, TaskException;

    public Object handleSmscSimulator(String method, Object[] parameters) throws RemoteException, TaskException;

    /**
     * 业务引擎模拟.
     */
    public Object handleSubscriptionEngineSimulator(String method, Object[] parameters) throws RemoteException, TaskException;
}
