// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A VM of the inventory. Besides what the getters give, it keeps where it lies (moRef, folder,
 * datastore), its tags as "Category/Tag", disk paths, network names and vFlash read cache; the
 * snapshots hold a copy of the VM as it was when each was taken, keyed by snapshot URL.
 */
public class VM_Info {
    String vmName;
    String vmInstanceUUID;
    String vmUUID;
    String vmHostName;
    String vmVMX;
    String vmEsxHost;
    String vmGuestOS;
    boolean powerState;
    String vmIP;
    String vmresPool;
    String vmVersion;
    String errorString;
    long messageCode;
    boolean uefi;
    int connectionState;
    boolean template;
    String moRef;
    String folder;
    String datastore;
    ArrayList<String> tags = new ArrayList<>();
    ArrayList<String> disks = new ArrayList<>();
    ArrayList<String> networks = new ArrayList<>();
    long vFlashReadCache;
    ArrayList<String> storagePolicyIds = new ArrayList<>();
    transient LinkedHashMap<String, VM_Info> snapshots = new LinkedHashMap<>();

    public String getVMName() {
        return vmName;
    }

    public String getVMvmInstanceUUID() {
        return vmInstanceUUID;
    }

    public String getVMUUID() {
        return vmUUID;
    }

    public String getVMHostName() {
        return vmHostName;
    }

    public String getVMVMX() {
        return vmVMX;
    }

    public String getvmEsxHost() {
        return vmEsxHost;
    }

    public String getvmGuestOS() {
        return vmGuestOS;
    }

    public boolean getVMPowerstate() {
        return powerState;
    }

    public String getVMIP() {
        return vmIP;
    }

    public String getVMresPool() {
        return vmresPool;
    }

    public String getVmVersion() {
        return vmVersion;
    }

    public String getErrorString() {
        return errorString;
    }

    public long getMessageCode() {
        return messageCode;
    }

    public boolean isUEFI() {
        return uefi;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isTemplate() {
        return template;
    }
}
