// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

import java.util.ArrayList;

public class vDSSwitchInfo {
    String vDSSwitchName;
    String vDSSwitchUUID;
    ArrayList<vDSPortGroupInfo> portGroups = new ArrayList<>();

    public String getvDSSwitchName() {
        return vDSSwitchName;
    }

    public String getvDSSwitchUUID() {
        return vDSSwitchUUID;
    }
}
