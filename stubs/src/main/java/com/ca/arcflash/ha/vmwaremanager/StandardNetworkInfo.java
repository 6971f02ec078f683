// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

public class StandardNetworkInfo {
    private final String networkName;

    StandardNetworkInfo(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
