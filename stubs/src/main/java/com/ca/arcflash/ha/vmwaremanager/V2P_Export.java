// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A second session on the same inventory, with int handles: connectToHost gives a session handle,
 * openVM a VM handle, -1 when either fails.
 */
public class V2P_Export {
    private static int lastSessionHandle = 0;
    private CAVMwareInfrastructureManager session = null;
    private int sessionHandle = -1;
    private final ArrayList<VM_Info> openVMs = new ArrayList<>();

    public int connectToHost(String serverName, int port, String userName, String password) {
        try {
            session = CAVMwareInfrastructureManager.load(serverName);
            sessionHandle = ++lastSessionHandle;
            return sessionHandle;
        } catch (IOException e) {
            return -1;
        }
    }

    public int openVM(int esxSessionHandle, String vmName) {
        VM_Info vm = session != null && esxSessionHandle == sessionHandle ? session.find(session.named(vmName, null)) : null;
        if (vm == null) {
            return -1;
        }
        openVMs.add(vm);
        return openVMs.size() - 1;
    }

    /** Logging into the guest needs the VM powered on. */
    public boolean loginVM(int vmHandle, String vmName, String userName, String password, boolean interactive) {
        return vmHandle >= 0 && vmHandle < openVMs.size() && openVMs.get(vmHandle).vmName.equals(vmName) && openVMs.get(vmHandle).powerState;
    }

    public boolean markAsTemplate(String vmInstanceUUID) {
        return session != null && session.markAsTemplate(vmInstanceUUID);
    }

    public boolean markAsVirtualMachine(String vmInstanceUUID, String resourcePoolMoRef, String dataCenterMoRef, String esxHostName) {
        return session != null && session.markAsVirtualMachine(vmInstanceUUID, resourcePoolMoRef, dataCenterMoRef, esxHostName);
    }

    public void disconnectESX() throws Exception {
        if (session == null) {
            throw new Exception("Not connected");
        }
        session = null;
        openVMs.clear();
    }
}
