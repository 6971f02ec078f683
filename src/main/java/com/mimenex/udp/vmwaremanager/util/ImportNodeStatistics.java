/*
 * Counts inventory objects by their type name and prints the totals to standard output. A caller
 * passes each object's type string to doStatistics, which raises exactly one of the
 * package-private counters, and later calls printStatistics to dump them all. Counters start at
 * zero and are never reset, so the printed totals cover every call made since construction.
 */
package com.mimenex.udp.vmwaremanager.util;

public class ImportNodeStatistics {

    /**
     * Also counts null or empty type names, and any name that contains "vCenter" anywhere.
     */
    long vCenter = 0;
    long Datacenter = 0;
    long Folder = 0;
    long ClusterComputeResource = 0;
    long ComputeResource = 0;
    long HostSystem = 0;
    long VirtualApp = 0;
    long VirtualMachine = 0;
    long ResourcePool = 0;
    long Template = 0;
    long Category = 0;
    long Tag = 0;
    long Datastore = 0;
    long Other = 0;

    /**
     * The first branch that matches wins, so the order of the tests matters: "vCenterFolder"
     * counts as vCenter, "VmFolder" counts as Folder, and "hostsystem" counts as HostSystem
     * because most tests ignore case.
     */
    public void doStatistics(String type) {
        if(type!=null && !type.isEmpty() && !type.contains("vCenter")) {
            // Datacenter
            if(type.compareToIgnoreCase("Datacenter")==0) {
                Datacenter++;
            }
            // Folder
            else if(type.contains("Folder")) {
                Folder++;
            }
            // ComputeResource
            else if(type.compareToIgnoreCase("ComputeResource")==0) {
                ComputeResource++;
            }
            // HostSystem
            else if(type.compareToIgnoreCase("HostSystem")==0) {
                HostSystem++;
            }
            // ResourcePool
            else if(type.compareToIgnoreCase("ResourcePool")==0) {
                ResourcePool++;
            }
            // VirtualApp
            else if(type.compareToIgnoreCase("VirtualApp")==0) {
                VirtualApp++;
            }
            // VirtualMachine
            else if(type.compareToIgnoreCase("VirtualMachine")==0) {
                VirtualMachine++;
            }
            // ClusterComputeResource
            else if(type.compareToIgnoreCase("ClusterComputeResource")==0) {
                ClusterComputeResource++;
            }
            // Template
            else if(type.compareToIgnoreCase("Template")==0) {
                Template++;
            }
            // Category
            else if(type.compareToIgnoreCase("InventoryServiceCategory")==0) {
                Category++;
            }
            // Tag
            else if(type.compareToIgnoreCase("InventoryServiceTag")==0) {
                Tag++;
            }
            // Datastore
            else if(type.compareToIgnoreCase("Datastore")==0) {
                Datastore++;
            }
            // other
            else {
                Other++;
            }
        }
        // vCenter, or no type given
        else {
            vCenter++;        
        }
    }

    /**
     * Prints the counters in a fixed order that differs from the order of the tests in
     * doStatistics, and leaves them unchanged, so a second call shows cumulative totals.
     */
    public void printStatistics() {
        System.out.printf("====== Statistic ======\n");
        System.out.printf("\tvCenter = %d\n",vCenter);
        System.out.printf("\tDatacenter = %d\n",Datacenter);
        System.out.printf("\tFolder = %d\n",Folder);
        System.out.printf("\tClusterComputeResource = %d\n",ClusterComputeResource);
        System.out.printf("\tComputeResource = %d\n",ComputeResource);
        System.out.printf("\tHostSystem = %d\n",HostSystem);
        System.out.printf("\tResourcePool = %d\n",ResourcePool);
        System.out.printf("\tVirtualApp = %d\n",VirtualApp);
        System.out.printf("\tVirtualMachine = %d\n",VirtualMachine);
        System.out.printf("\tTemplate = %d\n",Template);
        System.out.printf("\tCategory = %d\n",Category);
        System.out.printf("\tTag = %d\n",Tag);
        System.out.printf("\tDatastore = %d\n",Datastore);
        System.out.printf("\tOther = %d\n",Other);
        System.out.printf("========================\n");
    }

}
