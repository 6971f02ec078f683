// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

import java.util.ArrayList;

/** A node of an inventory tree; vmInfo is set on VirtualMachine nodes only. */
public class VMwareInfrastructureEntityInfo {
    private final String type;
    private final String name;
    private final VM_Info vmInfo;
    final ArrayList<VMwareInfrastructureEntityInfo> children = new ArrayList<>();

    VMwareInfrastructureEntityInfo(String type, String name, VM_Info vmInfo) {
        this.type = type;
        this.name = name;
        this.vmInfo = vmInfo;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public VM_Info getVmInfo() {
        return vmInfo;
    }

    public ArrayList<VMwareInfrastructureEntityInfo> getChildren() {
        return children;
    }
}
