// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

import com.ca.arcflash.ha.vmwaremanagerIntf.CAVirtualInfrastructureManager;

public class CAVMwareInfrastructureManagerFactory {

    /** Loads the inventory named by -Dvmwaremanager.inventory; nothing is connected to. */
    public static CAVirtualInfrastructureManager getCAVMwareVirtualInfrastructureManager(String server, String username,
            String password, String protocol, boolean ignoreCert, long port) throws Exception {
        return CAVMwareInfrastructureManager.load(server);
    }
}
