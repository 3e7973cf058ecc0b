/*
 * RMI remote interface extended by TaskManageable; each notification may throw TaskException or
 * RemoteException.
 */
package com.pf.util.tasched;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SystemNotifiable extends Remote {
    public void webServiceStart() throws TaskException, RemoteException ;
    public void webServiceEnd() throws TaskException, RemoteException ;
}
