// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanagerIntf;

import com.ca.arcflash.ha.vmwaremanager.ESXNode;
import com.ca.arcflash.ha.vmwaremanager.StandardNetworkInfo;
import com.ca.arcflash.ha.vmwaremanager.VMNetworkConfigInfo;
import com.ca.arcflash.ha.vmwaremanager.VM_Info;
import com.ca.arcflash.ha.vmwaremanager.VMwareInfrastructureEntityInfo;
import com.ca.arcflash.ha.vmwaremanager.VMwareServerType;
import com.ca.arcflash.ha.vmwaremanager.VMwareStorage;
import com.ca.arcflash.ha.vmwaremanager.pbm.VMwareStoragePolicy;
import com.ca.arcflash.ha.vmwaremanager.snaperrorInfo;
import com.ca.arcflash.ha.vmwaremanager.vDSPortGroupInfo;
import com.ca.arcflash.ha.vmwaremanager.vDSSwitchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A connection to a vCenter or ESX server. */
public interface CAVirtualInfrastructureManager {
    void close() throws Exception;

    String getThumbprint() throws Exception;

    VMwareServerType getVMwareServerType() throws Exception;

    ArrayList<ESXNode> getESXNodeList() throws Exception;

    ArrayList<ESXNode> getESXHostsByDatastoreMoRef(String datastoreMoRef) throws Exception;

    ArrayList<VM_Info> getVMNames_Ex(ESXNode esxNode, boolean includeTemplates) throws Exception;

    VM_Info getVMInfo(String vmName, String vmInstanceUUID) throws Exception;

    VM_Info getVMInfoByMoId(String vmMoRef) throws Exception;

    ArrayList<String> getDiskInfoForEdge_Ex(String vmName, String vmInstanceUUID) throws Exception;

    ArrayList<VMwareStorage> getVMwareStorages(ESXNode esxNode, String datastoreName) throws Exception;

    long getESXVFlashResource(String esxName, String dataCenterName) throws Exception;

    void enumerateStandardNetworkInfo(String esxName, ArrayList<StandardNetworkInfo> list) throws Exception;

    void enumeratevDSSwitchInfo(String esxName, ArrayList<vDSSwitchInfo> list) throws Exception;

    void enumeratevDSPortGroupInfo(String switchName, ArrayList<vDSPortGroupInfo> list) throws Exception;

    Map<String, String> getOsSupportedVirtualNetworkAdapterMap(ESXNode esxNode) throws Exception;

    ArrayList<VMwareStoragePolicy> getVMwareStoragePolicies(ESXNode esxNode) throws Exception;

    VMwareInfrastructureEntityInfo getVmwareTreeRootEntity(VMwareInfrastructureEntityInfo parent, boolean recursive) throws Exception;

    VMwareInfrastructureEntityInfo getVmwareTreeRootEntity(VMwareInfrastructureEntityInfo parent, boolean recursive, long timeout) throws Exception;

    VMwareInfrastructureEntityInfo browseVMsAndTemplates(VMwareInfrastructureEntityInfo parent, boolean recursive) throws Exception;

    VMwareInfrastructureEntityInfo browseVMsAndTags(VMwareInfrastructureEntityInfo parent, boolean recursive) throws Exception;

    VMwareInfrastructureEntityInfo browseDatastores(VMwareInfrastructureEntityInfo parent, boolean recursive, boolean withVMs) throws Exception;

    boolean getSnapshotConfigInfo(String vmName, String vmInstanceUUID, String snapURL, String filePath) throws Exception;

    snaperrorInfo createNativeSnapshot(String vmName, String vmInstanceUUID, String snapshotName, String description, boolean quiesce) throws Exception;

    void removeSnapshot(String vmName, String vmInstanceUUID, String snapURL) throws Exception;

    VM_Info getVMConfigInfoFromSession(String sessionFolder) throws Exception;

    ArrayList<String> getVMDiskInfo(String sessionFolder) throws Exception;

    void getVMNetworkConfigInfo(String sessionFolder, ArrayList<VMNetworkConfigInfo> list) throws Exception;

    long getVMVFlashReadCache(String sessionFolder) throws Exception;

    void setVMStoragePolicySettings(VMwareStoragePolicy vmStoragePolicy, ArrayList<VMwareStoragePolicy> diskStoragePolicies) throws Exception;

    VM_Info createVMwareVM(String configFilePath, String server, String esxHost, String dataCenterMoRef, String resourcePoolMoRef,
            String datastore, String[] diskList, String[] diskDatastoreList, boolean overwrite, String vmName,
            boolean thinProvisioned, boolean powerOn, boolean keepMacAddress) throws Exception;

    boolean markAsTemplate(String vmInstanceUUID) throws Exception;

    boolean markAsVirtualMachine(String vmInstanceUUID, String resourcePoolMoRef, String dataCenterMoRef, String esxHostName) throws Exception;

    void cleanupHotAddedDisksAndConsolidateSnapshot(String esxHost, List<String> proxyIPs, List<String> proxyHotAddedDiskURLs,
            String protectedVMInstanceUUID) throws Exception;
}
