// Stand-in (stubs/) for the cluster client library: see README.md.
package com.mimenex.nutanixmanager.internal.v2.objects;

/** created_time is in microseconds. */
public class Snapshot_Info {
    private String uuid;
    private String snapshot_name;
    private long logical_timestamp;
    private long created_time;
    private Vm vm_create_spec;
    private String vm_uuid;

    public Snapshot_Info(String uuid, String snapshot_name, long logical_timestamp, long created_time, Vm vm_create_spec, String vm_uuid) {
        this.uuid = uuid;
        this.snapshot_name = snapshot_name;
        this.logical_timestamp = logical_timestamp;
        this.created_time = created_time;
        this.vm_create_spec = vm_create_spec;
        this.vm_uuid = vm_uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSnapshot_name() {
        return snapshot_name;
    }

    public long getLogical_timestamp() {
        return logical_timestamp;
    }

    public long getCreated_time() {
        return created_time;
    }

    public Vm getVm_create_spec() {
        return vm_create_spec;
    }

    public String getVm_uuid() {
        return vm_uuid;
    }
}
