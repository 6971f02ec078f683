// Stand-in (stubs/) for the cluster client library: see README.md.
package com.mimenex.nutanixmanager.internal.v2.objects;

import java.util.List;
import java.util.Map;

public class Vm {
    private String uuid;
    private String name;
    private String power_state;
    private long num_vcpus;
    private long num_cores_per_vcpu;
    private long memory_mb;
    private List<Map<String, Object>> vm_disk_info;
    private List<Map<String, Object>> vm_nics;
    private Map<String, Boolean> vm_features;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getPower_state() {
        return power_state;
    }

    public long getNum_vcpus() {
        return num_vcpus;
    }

    public long getNum_cores_per_vcpu() {
        return num_cores_per_vcpu;
    }

    public long getMemory_mb() {
        return memory_mb;
    }

    public List<Map<String, Object>> getVm_disk_info() {
        return vm_disk_info;
    }

    public List<Map<String, Object>> getVm_nics() {
        return vm_nics;
    }

    public Map<String, Boolean> getVm_features() {
        return vm_features;
    }
}
