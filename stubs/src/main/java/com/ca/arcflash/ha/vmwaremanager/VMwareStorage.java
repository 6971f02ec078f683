// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

public class VMwareStorage {
    String name;
    String dsRef;

    public String getName() {
        return name;
    }

    public String getDsRef() {
        return dsRef;
    }
}
