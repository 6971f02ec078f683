/*
 * Connects through NutanixManagerFactory to one server, prints each VM's settings and the
 * snapshots of each VM, and then prints the storage containers. test drives the whole run, and the
 * private helpers take the connected manager as a parameter, so they share no fields. Any
 * exception after connecting ends the run at the single catch in test. createSnapshot and
 * deleteSnapshot wrap the manager's snapshot create and delete calls.
 */
package com.mimenex.udp.vmwaremanager;

import com.mimenex.nutanixmanager.NutanixManager;
import com.mimenex.nutanixmanager.NutanixManagerFactory;
import com.mimenex.nutanixmanager.internal.v2.objects.Snapshot_Info;
import com.mimenex.nutanixmanager.internal.v2.objects.Storage_container;
import com.mimenex.nutanixmanager.internal.v2.objects.Vm;
import com.mimenex.udp.vmwaremanager.util.Ing;

import java.util.Date;
import java.util.List;

public class TestNutanixManager
{
	
	  public static void main(String[] args)
	  {
		// Prints the runtime class path, so a run shows which jars supplied the manager classes.
		System.out.println("java.class.path=" + System.getProperty("java.class.path"));
		
	    TestNutanixManager testNutanixManager = new TestNutanixManager();
	    testNutanixManager.test();
	  }
	
	  public void test()
	  {
	    try
	    {
	      // The empty protocol and zero port are passed to connect unchanged.
	      String protocol = "";
	      int port = 0;
	      String server = "10.57.40.217";
	      String username = "admin";
	      String password = "<password>";
	      
	      server = "10.57.40.210";
	      username = "admin";
	      password = "<password>";
	      
	      server = "10.57.40.89";
	      username = "admin";
	      password = "<password>";
	      
	      // These are standard JDK networking properties and apply to the whole process; they are
	      // set before connect so HTTPS connections opened afterwards through the default proxy
	      // selector go through this proxy.
	      System.setProperty("https.proxyHost","dev1.example");
	      System.setProperty("https.proxyPort","8888");

	      
	      Ing ing = new Ing();
	      System.out.printf("\nConnecting to %s .", server);
	      // ing is started just before connect and stopped just after it, so the printed seconds
	      // cover only the connect call.
	      ing.start();
	      NutanixManager nutanixManager = NutanixManagerFactory.connect(server, protocol, port, username, password);
	      ing.stop();
	      System.out.printf("\nConnected " + ing.getTotalSecondsString() + "\n");
	      List<Vm> vms = nutanixManager.getVms();
	      System.out.printf("\nvm count = %d\n", vms.size());
	      String vmName = "test-win";
	      String vmUuid = null;
	      for (Vm vm : vms)
	      {
	        System.out.printf("\tname = %s\n", vm.getName());
	        System.out.printf("\tuuid = %s\n", vm.getUuid());
	        System.out.printf("\tpower_state=%s\n", vm.getPower_state());
	        System.out.printf("\tnum_vcpus = %d\n", vm.getNum_vcpus());
	        System.out.printf("\tnum_cores_pervcpu = %d\n", vm.getNum_cores_per_vcpu());
	        System.out.printf("\tmemory_mb = %d\n", vm.getMemory_mb());
	        // A null disk or NIC list prints as a count of 0 instead of failing.
	        System.out.printf("\tdisk_count = %d\n", vm.getVm_disk_info() == null ? 0 : vm.getVm_disk_info().size());
	        System.out.printf("\tnic_count = %d\n", vm.getVm_nics() == null ? 0 : vm.getVm_nics().size());
	        // Looks up the "AGENT_VM" entry in the VM's feature map by key.
	        System.out.printf("\tfeature_AGENT_VM= %s\n", vm.getVm_features().get("AGENT_VM"));
	        System.out.printf("\n");
	        // If several VMs share this name, the last one in the list sets vmUuid.
	        if (vmName.equals(vm.getName())) {
	          vmUuid = vm.getUuid();
	        }
	        // Snapshots are listed for every VM, not just the named one; an exception here leaves
	        // the loop, so later VMs and the storage container listing are skipped.
	        listVmSnapshots(nutanixManager, vm.getName(), vm.getUuid());
	      }
	      listStorageContainers(nutanixManager);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
  }
	
	  private List<Snapshot_Info> listVmSnapshots(NutanixManager nutanixManager, String vmName, String vmUuid)
	    throws Exception
	  {
	    List<Snapshot_Info> snapshots = nutanixManager.getSnapshots(vmUuid);
	    System.out.printf("\nsnapshot of %s (%s) count = %d\n", vmName, vmUuid, snapshots.size());
	    for (Snapshot_Info snapshot_info : snapshots)
	    {
	      System.out.printf("\tname = %s\n", snapshot_info.getSnapshot_name());
	      System.out.printf("\tuuid = %s\n", snapshot_info.getUuid());
	      System.out.printf("\tlogical_timestamp = %d\n", snapshot_info.getLogical_timestamp());
	      // The division by 1000 treats created_time as microseconds and turns it into the
	      // milliseconds Date expects; for example, 1,600,000,000,000,000 becomes
	      // 1,600,000,000,000.
	      System.out.printf("\tcreated_time = %s\n", new Date(snapshot_info.getCreated_time() / 1000L));
	      System.out.printf("\tvm_name = %s\n", snapshot_info.getVm_create_spec().getName());
	      System.out.printf("\tvm_uuid = %s\n", snapshot_info.getVm_uuid());
	      System.out.printf("\tdisk_count = %d\n", snapshot_info.getVm_create_spec().getVm_disk_info().size());
	      System.out.printf("\tnic_count = %d\n", snapshot_info.getVm_create_spec().getVm_nics().size());
	      System.out.printf("\n");
	    }
	    return snapshots;
	  }
	  
	  private String createSnapshot(NutanixManager nutanixManager, String vmUuid)
	  {
	    // The name ends with Date.toString(), so snapshots taken in different seconds get
	    // different names.
	    String snapshotUuid = nutanixManager.createVmSnapshot(vmUuid, "testSnapshot_" + new Date());
	    return snapshotUuid;
	  }
	  
	  private void deleteSnapshot(NutanixManager nutanixManager, List<Snapshot_Info> snapshots)
	  {
	    // Snapshots are deleted in list order; if one delete throws, the remaining ones are not
	    // attempted.
	    for (Snapshot_Info snapshot_info : snapshots)
	    {
	      nutanixManager.deleteSnapshot(snapshot_info.getUuid());
	      System.out.printf("Deleted snapshot %s (%s)", snapshot_info.getSnapshot_name(), snapshot_info.getUuid());
	    }
	  }
	  
	  private List<Storage_container> listStorageContainers(NutanixManager nutanixManager)
	  {
	    List<Storage_container> storage_containers = nutanixManager.getStorageContainers();
	    System.out.printf("\nStorage_container count = %d\n", storage_containers.size());
	    for (Storage_container storage_container : storage_containers)
	    {
	      System.out.printf("\tname = %s\n", storage_container.getName());
	      System.out.printf("\tId = %s\n", storage_container.getId());
	      System.out.printf("\tstorage_container_uuid = %s\n", storage_container.getStorage_container_uuid());
	      // Dividing by 1024 three times prints a byte count as whole GiB and truncates any
	      // remainder: 1,610,612,736 prints as 1.
	      System.out.printf("\tmax_capacity = %d\n", storage_container.getMax_capacity() / 1024L / 1024L / 1024L);
	      System.out.printf("\n");
	    }
	    return storage_containers;
	  }

}
