// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

public class vDSPortGroupInfo {
    String vDSPortGroupName;
    String vDSPortGroupKey;

    public String getvDSPortGroupName() {
        return vDSPortGroupName;
    }

    public String getvDSPortGroupKey() {
        return vDSPortGroupKey;
    }
}
