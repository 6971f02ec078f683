// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

import java.util.ArrayList;
import java.util.HashMap;

/** A host of the inventory, with its datastores, networks and guest OS to adapter-type map. */
public class ESXNode {
    String esxName;
    String datacenter;
    String datacenterRef;
    String cluster;
    long vFlashBytes;
    ArrayList<VMwareStorage> datastores = new ArrayList<>();
    ArrayList<String> networks = new ArrayList<>();
    ArrayList<vDSSwitchInfo> switches = new ArrayList<>();
    HashMap<String, String> adapters = new HashMap<>();

    public String getEsxName() {
        return esxName;
    }
}
