// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

public class snaperrorInfo {
    private final String snapURL;

    snaperrorInfo(String snapURL) {
        this.snapURL = snapURL;
    }

    public String getSnapURL() {
        return snapURL;
    }
}
