// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager.pbm;

import com.ca.arcflash.ha.vmwaremanager.VMwareStorage;

import java.util.ArrayList;
import java.util.List;

public class VMwareStoragePolicy {
    private String id;
    private String name;
    private boolean encryption;
    private ArrayList<VMwareStorage> datastores = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public List<VMwareStorage> getDatastores() {
        return datastores;
    }
}
