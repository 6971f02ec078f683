// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

import com.ca.arcflash.ha.vmwaremanager.pbm.VMwareStoragePolicy;
import com.ca.arcflash.ha.vmwaremanagerIntf.CAVirtualInfrastructureManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Predicate;

import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;
import javax.xml.ws.soap.SOAPFaultException;

/**
 * The server's state is the JSON inventory read into this object; changes live in memory. A VM's
 * config file is the VM's fields as JSON values in a java.util.Properties XML file.
 */
class CAVMwareInfrastructureManager implements CAVirtualInfrastructureManager {
    static final String SESSION_CONFIG_FILE = "VMSnapshotConfigInfo.vsci";
    private static final Gson GSON = new Gson();

    VMwareServerType serverType;
    String thumbprint;
    ArrayList<ESXNode> hosts = new ArrayList<>();
    ArrayList<VM_Info> vms = new ArrayList<>();
    ArrayList<VMwareStoragePolicy> storagePolicies = new ArrayList<>();
    private transient String serverName;
    private transient ArrayList<VMwareStoragePolicy> policySettings = new ArrayList<>();

    /**
     * Builds the whole server state from the JSON file named by the vmwaremanager.inventory system
     * property, or stubs/vcenter.json if the property is unset, instead of connecting to the
     * server. The server name only becomes the name of each browse tree's root node.
     */
    static CAVMwareInfrastructureManager load(String server) throws IOException {
        String file = System.getProperty("vmwaremanager.inventory", "stubs/vcenter.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            CAVMwareInfrastructureManager manager = GSON.fromJson(reader, CAVMwareInfrastructureManager.class);
            manager.serverName = server;
            return manager;
        }
    }

    private ESXNode host(String esxName) throws Exception {
        for (ESXNode host : hosts) {
            if (host.esxName.equals(esxName)) {
                return host;
            }
        }
        throw new Exception("No host named " + esxName);
    }

    VM_Info find(Predicate<VM_Info> match) {
        return vms.stream().filter(match).findFirst().orElse(null);
    }

    private VM_Info vm(Predicate<VM_Info> match, String what) throws Exception {
        VM_Info vm = find(match);
        if (vm == null) {
            throw new Exception("No VM " + what);
        }
        return vm;
    }

    /** A null uuid matches any VM of that name. */
    Predicate<VM_Info> named(String vmName, String vmInstanceUUID) {
        return vm -> vm.vmName.equals(vmName) && (vmInstanceUUID == null || vmInstanceUUID.equals(vm.vmInstanceUUID));
    }

    private VM_Info vm(String vmName, String vmInstanceUUID) throws Exception {
        return vm(named(vmName, vmInstanceUUID), vmName + " (" + vmInstanceUUID + ")");
    }

    @Override
    public void close() {
    }

    @Override
    public String getThumbprint() {
        return thumbprint;
    }

    @Override
    public VMwareServerType getVMwareServerType() {
        return serverType;
    }

    @Override
    public ArrayList<ESXNode> getESXNodeList() {
        return new ArrayList<>(hosts);
    }

    @Override
    public ArrayList<ESXNode> getESXHostsByDatastoreMoRef(String datastoreMoRef) {
        ArrayList<ESXNode> result = new ArrayList<>();
        for (ESXNode host : hosts) {
            if (host.datastores.stream().anyMatch(ds -> ds.dsRef.equals(datastoreMoRef))) {
                result.add(host);
            }
        }
        return result;
    }

    @Override
    public ArrayList<VM_Info> getVMNames_Ex(ESXNode esxNode, boolean includeTemplates) {
        ArrayList<VM_Info> result = new ArrayList<>();
        for (VM_Info vm : vms) {
            if (vm.vmEsxHost.equals(esxNode.esxName) && (includeTemplates || !vm.template)) {
                result.add(vm);
            }
        }
        return result;
    }

    @Override
    public VM_Info getVMInfo(String vmName, String vmInstanceUUID) throws Exception {
        return vm(vmName, vmInstanceUUID);
    }

    @Override
    public VM_Info getVMInfoByMoId(String vmMoRef) throws Exception {
        return vm(vm -> vmMoRef.equals(vm.moRef), vmMoRef);
    }

    @Override
    public ArrayList<String> getDiskInfoForEdge_Ex(String vmName, String vmInstanceUUID) throws Exception {
        return new ArrayList<>(vm(vmName, vmInstanceUUID).disks);
    }

    /** A null datastore name gives all the host's datastores. */
    @Override
    public ArrayList<VMwareStorage> getVMwareStorages(ESXNode esxNode, String datastoreName) {
        ArrayList<VMwareStorage> result = new ArrayList<>();
        for (VMwareStorage ds : esxNode.datastores) {
            if (datastoreName == null || datastoreName.equals(ds.name)) {
                result.add(ds);
            }
        }
        return result;
    }

    /** A null datacenter name takes the host in any datacenter. */
    @Override
    public long getESXVFlashResource(String esxName, String dataCenterName) throws Exception {
        ESXNode host = host(esxName);
        if (dataCenterName != null && !dataCenterName.equals(host.datacenter)) {
            throw new Exception("Host " + esxName + " is not in " + dataCenterName);
        }
        return host.vFlashBytes;
    }

    @Override
    public void enumerateStandardNetworkInfo(String esxName, ArrayList<StandardNetworkInfo> list) throws Exception {
        for (String network : host(esxName).networks) {
            list.add(new StandardNetworkInfo(network));
        }
    }

    @Override
    public void enumeratevDSSwitchInfo(String esxName, ArrayList<vDSSwitchInfo> list) throws Exception {
        list.addAll(host(esxName).switches);
    }

    @Override
    public void enumeratevDSPortGroupInfo(String switchName, ArrayList<vDSPortGroupInfo> list) throws Exception {
        for (ESXNode host : hosts) {
            for (vDSSwitchInfo vds : host.switches) {
                if (vds.vDSSwitchName.equals(switchName)) {
                    list.addAll(vds.portGroups);
                    return;
                }
            }
        }
        throw new Exception("No distributed switch named " + switchName);
    }

    @Override
    public Map<String, String> getOsSupportedVirtualNetworkAdapterMap(ESXNode esxNode) {
        return esxNode.adapters;
    }

    @Override
    public ArrayList<VMwareStoragePolicy> getVMwareStoragePolicies(ESXNode esxNode) {
        ArrayList<VMwareStoragePolicy> result = new ArrayList<>();
        for (VMwareStoragePolicy policy : storagePolicies) {
            if (policy.getDatastores().stream().anyMatch(ds -> esxNode.datastores.stream().anyMatch(own -> own.dsRef.equals(ds.dsRef)))) {
                result.add(policy);
            }
        }
        return result;
    }

    /** Walks down from node by (type, name) pairs, adding the nodes that are missing; the last one gets vm. */
    private static VMwareInfrastructureEntityInfo path(VMwareInfrastructureEntityInfo node, VM_Info vm, String... typesAndNames) {
        for (int i = 0; i < typesAndNames.length; i += 2) {
            VMwareInfrastructureEntityInfo next = null;
            for (VMwareInfrastructureEntityInfo child : node.children) {
                if (child.getType().equals(typesAndNames[i]) && child.getName().equals(typesAndNames[i + 1])) {
                    next = child;
                }
            }
            if (next == null) {
                next = new VMwareInfrastructureEntityInfo(typesAndNames[i], typesAndNames[i + 1], i + 2 == typesAndNames.length ? vm : null);
                node.children.add(next);
            }
            node = next;
        }
        return node;
    }

    private VMwareInfrastructureEntityInfo root() {
        return new VMwareInfrastructureEntityInfo("vCenter", serverName, null);
    }

    @Override
    public VMwareInfrastructureEntityInfo getVmwareTreeRootEntity(VMwareInfrastructureEntityInfo parent, boolean recursive) {
        VMwareInfrastructureEntityInfo root = root();
        for (ESXNode host : hosts) {
            VMwareInfrastructureEntityInfo hostNode = path(root, null, "Datacenter", host.datacenter,
                    host.cluster == null ? "ComputeResource" : "ClusterComputeResource", host.cluster == null ? host.esxName : host.cluster,
                    "HostSystem", host.esxName);
            for (VM_Info vm : getVMNames_Ex(host, true)) {
                path(hostNode, vm, "VirtualMachine", vm.vmName);
            }
        }
        return root;
    }

    @Override
    public VMwareInfrastructureEntityInfo getVmwareTreeRootEntity(VMwareInfrastructureEntityInfo parent, boolean recursive, long timeout) {
        // The timeout is ignored here. The browse methods in this stub also ignore parent and
        // recursive, and always build the full tree from the loaded inventory.
        return getVmwareTreeRootEntity(parent, recursive);
    }

    @Override
    public VMwareInfrastructureEntityInfo browseVMsAndTemplates(VMwareInfrastructureEntityInfo parent, boolean recursive) throws Exception {
        VMwareInfrastructureEntityInfo root = root();
        for (VM_Info vm : vms) {
            path(root, vm, "Datacenter", host(vm.vmEsxHost).datacenter, "Folder", vm.folder, "VirtualMachine", vm.vmName);
        }
        return root;
    }

    /** An ESX server has no tag service: the call fails with a SOAP fault. */
    @Override
    public VMwareInfrastructureEntityInfo browseVMsAndTags(VMwareInfrastructureEntityInfo parent, boolean recursive) throws Exception {
        if (serverType == VMwareServerType.esxServer) {
            SOAPFault fault = SOAPFactory.newInstance().createFault();
            fault.setFaultCode(VMwaremanagerErrorCode.VAPI_CANNOT_CONNECT_INVENTORY_SERVICE);
            fault.setFaultString("Cannot connect to the inventory service of " + serverName);
            throw new SOAPFaultException(fault);
        }
        VMwareInfrastructureEntityInfo root = root();
        for (VM_Info vm : vms) {
            for (String tag : vm.tags) {
                String[] categoryAndTag = tag.split("/", 2);
                path(root, vm, "InventoryServiceCategory", categoryAndTag[0], "InventoryServiceTag", categoryAndTag[1], "VirtualMachine", vm.vmName);
            }
        }
        return root;
    }

    @Override
    public VMwareInfrastructureEntityInfo browseDatastores(VMwareInfrastructureEntityInfo parent, boolean recursive, boolean withVMs) throws Exception {
        VMwareInfrastructureEntityInfo root = root();
        for (ESXNode host : hosts) {
            for (VMwareStorage ds : host.datastores) {
                path(root, null, "Datacenter", host.datacenter, "Datastore", ds.name);
            }
        }
        for (VM_Info vm : withVMs ? vms : new ArrayList<VM_Info>()) {
            path(root, vm, "Datacenter", host(vm.vmEsxHost).datacenter, "Datastore", vm.datastore, "VirtualMachine", vm.vmName);
        }
        return root;
    }

    private static VM_Info readConfig(String filePath) throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(filePath)) {
            config.loadFromXML(in);
        }
        JsonObject vm = new JsonObject();
        for (String key : config.stringPropertyNames()) {
            vm.add(key, JsonParser.parseString(config.getProperty(key)));
        }
        return GSON.fromJson(vm, VM_Info.class);
    }

    private static VM_Info readSession(String sessionFolder) throws IOException {
        return readConfig(new File(sessionFolder, SESSION_CONFIG_FILE).getPath());
    }

    /** Writes the VM's config, or with a snapURL the config kept when that snapshot was taken; false for an unknown one. */
    @Override
    public boolean getSnapshotConfigInfo(String vmName, String vmInstanceUUID, String snapURL, String filePath) throws Exception {
        VM_Info vm = find(named(vmName, vmInstanceUUID));
        VM_Info config = vm == null || snapURL == null || snapURL.isEmpty() ? vm : vm.snapshots.get(snapURL);
        if (config == null) {
            return false;
        }
        Properties properties = new Properties();
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(config).getAsJsonObject().entrySet()) {
            properties.setProperty(field.getKey(), field.getValue().toString());
        }
        try (OutputStream out = new FileOutputStream(filePath)) {
            properties.storeToXML(out, "config of " + vmName);
        }
        return true;
    }

    @Override
    public snaperrorInfo createNativeSnapshot(String vmName, String vmInstanceUUID, String snapshotName, String description, boolean quiesce) throws Exception {
        VM_Info vm = vm(vmName, vmInstanceUUID);
        // A snapshot here is an in-memory copy of the VM's fields, keyed by the VM name, the
        // snapshot name and a random UUID. description and quiesce are ignored.
        String snapURL = vm.vmName + "/" + snapshotName + "-" + UUID.randomUUID();
        vm.snapshots.put(snapURL, GSON.fromJson(GSON.toJson(vm), VM_Info.class));
        return new snaperrorInfo(snapURL);
    }

    @Override
    public void removeSnapshot(String vmName, String vmInstanceUUID, String snapURL) throws Exception {
        if (vm(vmName, vmInstanceUUID).snapshots.remove(snapURL) == null) {
            throw new Exception("No snapshot " + snapURL + " of " + vmName);
        }
    }

    @Override
    public VM_Info getVMConfigInfoFromSession(String sessionFolder) throws IOException {
        return readSession(sessionFolder);
    }

    @Override
    public ArrayList<String> getVMDiskInfo(String sessionFolder) throws IOException {
        return readSession(sessionFolder).disks;
    }

    @Override
    public void getVMNetworkConfigInfo(String sessionFolder, ArrayList<VMNetworkConfigInfo> list) throws IOException {
        for (String network : readSession(sessionFolder).networks) {
            VMNetworkConfigInfo info = new VMNetworkConfigInfo();
            info.setDeviceName(network);
            list.add(info);
        }
    }

    @Override
    public long getVMVFlashReadCache(String sessionFolder) throws IOException {
        return readSession(sessionFolder).vFlashReadCache;
    }

    @Override
    public void setVMStoragePolicySettings(VMwareStoragePolicy vmStoragePolicy, ArrayList<VMwareStoragePolicy> diskStoragePolicies) {
        policySettings = new ArrayList<>(diskStoragePolicies);
        policySettings.add(0, vmStoragePolicy);
    }

    /** Adds the VM that the config file describes, placed as given, with the storage policies last set. */
    @Override
    public VM_Info createVMwareVM(String configFilePath, String server, String esxHost, String dataCenterMoRef, String resourcePoolMoRef,
            String datastore, String[] diskList, String[] diskDatastoreList, boolean overwrite, String vmName,
            boolean thinProvisioned, boolean powerOn, boolean keepMacAddress) throws Exception {
        // server, diskDatastoreList, thinProvisioned and keepMacAddress are ignored here. The VM
        // is only added to the in-memory list, not created on any host.
        VM_Info vm = readConfig(configFilePath);
        ESXNode host = host(esxHost);
        if (!host.datacenterRef.equals(dataCenterMoRef)) {
            throw new Exception("Host " + esxHost + " is not in " + dataCenterMoRef);
        }
        if (!overwrite && vms.stream().anyMatch(other -> other.vmName.equals(vmName))) {
            throw new Exception("A VM named " + vmName + " exists");
        }
        vm.storagePolicyIds.clear();
        for (VMwareStoragePolicy policy : policySettings) {
            if (storagePolicies.stream().noneMatch(known -> known.getId().equals(policy.getId()))) {
                throw new Exception("Unknown storage policy " + policy.getId());
            }
            vm.storagePolicyIds.add(policy.getId());
        }
        vm.vmName = vmName;
        vm.vmInstanceUUID = UUID.randomUUID().toString();
        vm.vmUUID = UUID.randomUUID().toString();
        vm.moRef = null;
        vm.vmEsxHost = esxHost;
        vm.vmresPool = resourcePoolMoRef;
        vm.datastore = datastore;
        vm.disks = new ArrayList<>(Arrays.asList(diskList));
        vm.powerState = powerOn;
        vm.template = false;
        vms.removeIf(other -> other.vmName.equals(vmName));
        vms.add(vm);
        return vm;
    }

    @Override
    public boolean markAsTemplate(String vmInstanceUUID) {
        VM_Info vm = find(other -> other.vmInstanceUUID.equals(vmInstanceUUID) && !other.template);
        if (vm == null) {
            return false;
        }
        vm.template = true;
        return true;
    }

    /** The template is placed on the host, which must lie in the datacenter given. */
    @Override
    public boolean markAsVirtualMachine(String vmInstanceUUID, String resourcePoolMoRef, String dataCenterMoRef, String esxHostName) {
        VM_Info vm = find(other -> other.vmInstanceUUID.equals(vmInstanceUUID) && other.template);
        if (vm == null || hosts.stream().noneMatch(host -> host.esxName.equals(esxHostName) && host.datacenterRef.equals(dataCenterMoRef))) {
            return false;
        }
        vm.template = false;
        vm.vmEsxHost = esxHostName;
        vm.vmresPool = resourcePoolMoRef;
        return true;
    }

    /** The proxy is the VM that has one of the IPs; the hot-added disks are taken off it. */
    @Override
    public void cleanupHotAddedDisksAndConsolidateSnapshot(String esxHost, List<String> proxyIPs, List<String> proxyHotAddedDiskURLs,
            String protectedVMInstanceUUID) throws Exception {
        // Nothing is consolidated in this stub. The protected VM is only looked up, throwing if it
        // is absent, and esxHost is ignored.
        VM_Info proxy = vm(vm -> proxyIPs.contains(vm.vmIP), "with an IP in " + proxyIPs);
        vm(vm -> vm.vmInstanceUUID.equals(protectedVMInstanceUUID), protectedVMInstanceUUID);
        proxy.disks.removeAll(proxyHotAddedDiskURLs);
    }
}
