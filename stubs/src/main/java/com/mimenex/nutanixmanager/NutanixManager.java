// Stand-in (stubs/) for the cluster client library: see README.md.
package com.mimenex.nutanixmanager;

import com.mimenex.nutanixmanager.internal.v2.objects.Snapshot_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/** The cluster's state, read from its JSON file; snapshots made or deleted live in memory. */
public class NutanixManager {
    private List<Vm> vms = new ArrayList<>();
    private List<Snapshot_Info> snapshots = new ArrayList<>();
    private List<Storage_container> storage_containers = new ArrayList<>();

    private Vm vm(String vmUuid) {
        for (Vm vm : vms) {
            if (vm.getUuid().equals(vmUuid)) {
                return vm;
            }
        }
        throw new IllegalArgumentException("No VM with uuid " + vmUuid);
    }

    public List<Vm> getVms() {
        return vms;
    }

    public List<Snapshot_Info> getSnapshots(String vmUuid) {
        vm(vmUuid);
        return snapshots.stream().filter(snapshot -> snapshot.getVm_uuid().equals(vmUuid)).collect(Collectors.toList());
    }

    /** The new snapshot takes the VM's next logical timestamp and the VM as its create spec. */
    public String createVmSnapshot(String vmUuid, String snapshotName) {
        long logicalTimestamp = 0;
        for (Snapshot_Info snapshot : getSnapshots(vmUuid)) {
            logicalTimestamp = Math.max(logicalTimestamp, snapshot.getLogical_timestamp());
        }
        Snapshot_Info snapshot = new Snapshot_Info(UUID.randomUUID().toString(), snapshotName, logicalTimestamp + 1,
                System.currentTimeMillis() * 1000L, vm(vmUuid), vmUuid);
        snapshots.add(snapshot);
        return snapshot.getUuid();
    }

    public void deleteSnapshot(String snapshotUuid) {
        if (!snapshots.removeIf(snapshot -> snapshot.getUuid().equals(snapshotUuid))) {
            throw new IllegalArgumentException("No snapshot with uuid " + snapshotUuid);
        }
    }

    public List<Storage_container> getStorageContainers() {
        return storage_containers;
    }
}
