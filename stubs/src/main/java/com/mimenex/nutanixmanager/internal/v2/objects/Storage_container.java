// Stand-in (stubs/) for the cluster client library: see README.md.
package com.mimenex.nutanixmanager.internal.v2.objects;

/** max_capacity is in bytes. */
public class Storage_container {
    private String id;
    private String name;
    private String storage_container_uuid;
    private long max_capacity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStorage_container_uuid() {
        return storage_container_uuid;
    }

    public long getMax_capacity() {
        return max_capacity;
    }
}
