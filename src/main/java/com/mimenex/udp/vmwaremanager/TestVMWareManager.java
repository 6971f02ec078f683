/*
 * Connects through CAVMwareInfrastructureManagerFactory and runs a series of read calls on the
 * resulting CAVirtualInfrastructureManager. After connecting, test prints the thumbprint and
 * server type, fetches disk info for a fixed VM, and lists storage policies per host. For the
 * single host whose name matches a fixed address, it then prints the host's networks and the
 * details of each VM whose name contains "sbs". The manager is closed in a finally block once it
 * exists. The other test methods take a connected manager, or connection details, and exercise
 * snapshot, template, VM creation, cleanup and configuration calls with fixed identifiers.
 */
package com.mimenex.udp.vmwaremanager;

import com.mimenex.udp.vmwaremanager.util.Ing;
import com.mimenex.udp.vmwaremanager.util.TestLog;
import com.ca.arcflash.ha.vmwaremanager.CAVMwareInfrastructureManagerFactory;
import com.ca.arcflash.ha.vmwaremanager.ESXNode;
import com.ca.arcflash.ha.vmwaremanager.StandardNetworkInfo;
import com.ca.arcflash.ha.vmwaremanager.V2P_Export;
import com.ca.arcflash.ha.vmwaremanager.VMNetworkConfigInfo;
import com.ca.arcflash.ha.vmwaremanager.VM_Info;
import com.ca.arcflash.ha.vmwaremanager.VMwareServerType;
import com.ca.arcflash.ha.vmwaremanager.VMwareStorage;
import com.ca.arcflash.ha.vmwaremanager.pbm.VMwareStoragePolicy;
import com.ca.arcflash.ha.vmwaremanager.snaperrorInfo;
import com.ca.arcflash.ha.vmwaremanager.vDSPortGroupInfo;
import com.ca.arcflash.ha.vmwaremanager.vDSSwitchInfo;
import com.ca.arcflash.ha.vmwaremanagerIntf.CAVirtualInfrastructureManager;

import java.util.ArrayList;
import java.util.List;

public class TestVMWareManager
{
	  public static void main(String[] args)
	  {
		try
		{

			System.out.println("java.class.path=" + System.getProperty("java.class.path"));
		  
			// Logging is set up with the class's simple name before any manager is created, so
			// output from the connection and the calls can be logged.
			TestLog testLog = new TestLog(TestVMWareManager.class.getSimpleName());
			testLog.initLog();
			  

		    TestVMWareManager test = new TestVMWareManager();
		    test.test();
		}
		catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }
	  
	  public void test()
	  {
	    // Declared outside the try so the finally block can see it; it stays null if connecting
	    // throws, and close is then skipped.
	    CAVirtualInfrastructureManager vmwareManager = null;
	    try
	    {
	      String protocol = "https";
	      boolean ignoreCert = true;
	      long viPort = 443L;

	      
	      
	      String server = "10.57.53.28";
	      String username = "root";
	      String password = "<password>";

	       server = "vc55.example";
	      username = "administrator";
	      password = "<password>";
	      
	       server = "10.57.53.251";
		  username = "administrator@vsphere.local";
		  password = "<password>";
		  
	      server = "vc7beta.example";
		  username = "administrator@vsphere.local";
		  password = "<password>";
		  
	      server = "vc01.example";
		  username = "testadmin";
		  password = "<password>";

	      Ing ing = new Ing();
	      System.out.printf("Connecting to %s .", server);
	      // Only the factory call is timed, so the printed seconds measure connection setup alone.
	      ing.start();
	      vmwareManager = CAVMwareInfrastructureManagerFactory.getCAVMwareVirtualInfrastructureManager(server, username, 
	        password, protocol, ignoreCert, viPort);
	      ing.stop();
	      System.out.printf("\nConnected " + ing.getTotalSecondsString() + "\n");

	      String vmThumbprint = vmwareManager.getThumbprint();
	      System.out.println("Thumbprint: " + vmThumbprint);
	      VMwareServerType type = vmwareManager.getVMwareServerType();
	      System.out.printf("server type = %s\n", type);
	      
	      String vmInstanceUuid = "502ef844-8a84-6403-b44a-bd9b44d3dcb3";

	      // The result is discarded; the call runs only for its effect, and any exception from it
	      // skips everything that follows in test.
	      vmwareManager.getDiskInfoForEdge_Ex("tester01-test0", vmInstanceUuid);
	      
	      // testStoragePolicy fetches its own host list, separate from the one read on the next
	      // line.
	      testStoragePolicy(vmwareManager);
	      
	      ArrayList<ESXNode> ESXNodeList = vmwareManager.getESXNodeList();
	      System.out.printf("ESX Node count = %d\n", ESXNodeList.size());
	      for (int i = 0; i < ESXNodeList.size(); i++)
	      {
	        System.out.printf("\t%d: %s\n\n", i, ESXNodeList.get(i).getEsxName());
	        
	        
	        // Only the host whose name equals this string, ignoring case, gets the network and VM
	        // detail pass.
	        if(ESXNodeList.get(i).getEsxName().equalsIgnoreCase("10.57.11.58"))
	        {
	        	  ESXNode esxNode = ESXNodeList.get(i);
	        	  testESXNode(vmwareManager, esxNode);
		          ArrayList<VM_Info> vmList = vmwareManager.getVMNames_Ex(ESXNodeList.get(i), true);
		          System.out.printf("\n\tVM Node count = %d\n", vmList.size());
		          for (int j = 0; j < vmList.size(); j++)
		          {
		        	 // The match is case-sensitive, so a VM named with "SBS" is skipped.
		        	 if(vmList.get(j).getVMName().contains("sbs"))
		        	 {
			            System.out.printf("\n\t\t%d: VMName = %s\n", j, vmList.get(j).getVMName());
			            System.out.printf("\t\t\tVMInstanceUUID = %s\n", vmList.get(j).getVMvmInstanceUUID());
			          
			            // getVMInfo is called again per VM by name and instance UUID, because the
			            // list entries are printed only for name and UUID.
			            try
			            {
			            	VM_Info vmInfo = vmwareManager.getVMInfo(vmList.get(j).getVMName(),vmList.get(j).getVMvmInstanceUUID());
				            System.out.printf("\t\t\tvmHostName = %s\n", vmInfo.getVMHostName());
				            System.out.printf("\t\t\tvmUUID = %s\n", vmInfo.getVMUUID());
				            System.out.printf("\t\t\tvmVMX = %s\n", vmInfo.getVMVMX());
				            System.out.printf("\t\t\tvmEsxHost = %s\n", vmInfo.getvmEsxHost());
				            System.out.printf("\t\t\tvmGuestOS = %s\n", vmInfo.getvmGuestOS());
				            System.out.printf("\t\t\tpowerState = %s\n", vmInfo.getVMPowerstate());
				            System.out.printf("\t\t\tvmIP = %s\n", vmInfo.getVMIP());
				            System.out.printf("\t\t\tvmresPool = %s\n", vmInfo.getVMresPool());
				            System.out.printf("\t\t\tvmVersion = %s\n", vmInfo.getVmVersion());
				            System.out.printf("\t\t\terrorString = %s\n", vmInfo.getErrorString());
				            System.out.printf("\t\t\tmessageCode = %s\n", vmInfo.getMessageCode());
				            System.out.printf("\t\t\tisUEFI = %s\n", vmInfo.isUEFI());
				            System.out.printf("\t\t\tconnectionState = %s\n", vmInfo.getConnectionState());
				            System.out.printf("\t\t\tisTemplate = %b\n", vmInfo.isTemplate());
			            }
			            catch (Exception e)
			            {
							// details of a single VM are optional; go on with the next one
						}
		        	 }
		          }
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    finally
	    {
	      // close runs on both success and failure once a connection exists; its own catch stops a
	      // close error from hiding an earlier one.
	      if (vmwareManager != null) {
	        try
	        {
	          vmwareManager.close();
	          System.out.printf("Disconnected\n");
	        }
	        catch (Exception e)
	        {
	          e.printStackTrace();
	        }
	      }
	    }
	  }
	  
	  /**
	   * Builds one combined network list for the host: one entry per standard network, holding
	   * only its device name, followed by one entry per port group of each vDS switch, holding the
	   * switch name, switch UUID, port group name and port group key. For example, 2 standard
	   * networks and one switch with 3 port groups give a count of 5. Results of the storage and
	   * adapter-map calls are discarded, so they only check that the calls succeed.
	   */
	  public void testESXNode(CAVirtualInfrastructureManager vmwareManager, ESXNode esxNode)
	    throws Exception
	  {
		  vmwareManager.getVMwareStorages(esxNode, null);

		  long vFlashResource = vmwareManager.getESXVFlashResource(esxNode.getEsxName(), null);
		  
		  System.out.printf("\tvFlashResource = %d bytes \n", vFlashResource);
		  
		  ArrayList<VMNetworkConfigInfo> currentNetworkInfoList = new ArrayList<>();
		  ArrayList<StandardNetworkInfo> standardNetworkInfoList = new ArrayList<>();
		  // The standard network list is filled in by the call as an out parameter, not returned.
		  vmwareManager.enumerateStandardNetworkInfo(esxNode.getEsxName(), standardNetworkInfoList);
		  for (int i = 0; i < standardNetworkInfoList.size(); i++)
		  {
		    VMNetworkConfigInfo temp = new VMNetworkConfigInfo();
		    temp.setDeviceName(standardNetworkInfoList.get(i).getNetworkName());
		    currentNetworkInfoList.add(temp);
		  }
		  ArrayList<vDSSwitchInfo> vDSSwitchInfoList = new ArrayList<>();
		  vmwareManager.enumeratevDSSwitchInfo(esxNode.getEsxName(), vDSSwitchInfoList);
		  for (int i = 0; i < vDSSwitchInfoList.size(); i++) {
		      // A fresh list for each switch keeps port groups from one switch out of the next
		      // switch's entries.
		      ArrayList<vDSPortGroupInfo> vDSPortGroupInfoList = new ArrayList<>();
		      vmwareManager.enumeratevDSPortGroupInfo(vDSSwitchInfoList.get(i).getvDSSwitchName(), vDSPortGroupInfoList);
		      for (int j = 0; j < vDSPortGroupInfoList.size(); j++)
		      {
		        VMNetworkConfigInfo temp = new VMNetworkConfigInfo();
		        temp.setSwitchName(vDSSwitchInfoList.get(i).getvDSSwitchName());
		        temp.setSwitchUUID(vDSSwitchInfoList.get(i).getvDSSwitchUUID());
		        temp.setPortgroupName(vDSPortGroupInfoList.get(j).getvDSPortGroupName());
		        temp.setPortgroupKey(vDSPortGroupInfoList.get(j).getvDSPortGroupKey());
		        currentNetworkInfoList.add(temp);
		      }
		  }
		  System.out.printf("\n\tNetwork count = %d\n", currentNetworkInfoList.size());
		  for (int i = 0; i < currentNetworkInfoList.size(); i++) {
		    // Standard-network entries never have setPortgroupKey called, so they print by device
		    // name; port group entries print as "portgroup (switch)".
		    if (currentNetworkInfoList.get(i).getPortgroupKey() == null) {
		      System.out.printf("\t\t%d: %s\n", i, currentNetworkInfoList.get(i).getDeviceName());
		    } else {
		      System.out.printf("\t\t%d: %s (%s)\n", i, currentNetworkInfoList.get(i).getPortgroupName(), 
		        currentNetworkInfoList.get(i).getSwitchName());
		    }
		  }
		  
		  
		  vmwareManager.getOsSupportedVirtualNetworkAdapterMap(esxNode);

	  }

	  
	  public void testVM(CAVirtualInfrastructureManager vmwareManager, VM_Info vmInfo)
		    throws Exception
		  {
		  }

	  
	  /**
	   * The order matters: config info is saved once with an empty snapshot URL before the
	   * snapshot exists, the snapshot is then created, and the URL returned in seI is used both
	   * for the second save and for removeSnapshot.
	   */
	  public void testSnapshot(CAVirtualInfrastructureManager vmwareManager)
		    throws Exception
		  {
		  	String vmName = "tester01-test98";
			String vmUuid = "5022131f-9ce9-da33-c0f5-f57b78597e08";	    
			vmwareManager.getSnapshotConfigInfo(vmName, vmUuid, "", "d:\\test2_before.xml");	    
			snaperrorInfo seI = vmwareManager.createNativeSnapshot(vmName, vmUuid, "snapshotName", "description", false);	    
			vmwareManager.getSnapshotConfigInfo(vmName, vmUuid, seI.getSnapURL(), "d:\\test.xml");	    
			vmwareManager.removeSnapshot(vmName, vmUuid, seI.getSnapURL());
		  }
	  
	  
	  /**
	   * Works through V2P_Export directly: connectToHost returns a session number that openVM
	   * needs, and openVM returns the VM session that loginVM uses; the port is narrowed from long
	   * to int for that call.
	   */
	  void testV2P(String serverName, String userName, String password,String protocol, boolean ignoreCert, long viPort)
	  {
		  V2P_Export v2p = new V2P_Export(); 
		  
          int esxSess = v2p.connectToHost(serverName, (int)viPort, userName, password);
          
          int vmSess = v2p.openVM(esxSess, "tester02-vm09t");
             
          v2p.loginVM(vmSess, "tester02-vm09t","administrator","<password>",false);

          
          String vmInstanceUuid = "502e1fbd-4078-bb6d-5e74-e59a96f2c8ea";
          String resourcePoolMoid = "resgroup-221788";
          String dataCenterMoid = "datacenter-9253";
          String esxHostName = "10.57.11.237";
                    
          // Round trip: the VM is marked as a template and then turned back into a VM, which needs
          // the resource pool, datacenter and host it should belong to.
          boolean result = v2p.markAsTemplate(vmInstanceUuid);
          System.out.println("markAsTemplate. result = " + result);
          
           result = v2p.markAsVirtualMachine(vmInstanceUuid,resourcePoolMoid,dataCenterMoid,esxHostName);
          System.out.println("markAsVirtualMachine. result = " + result);
          
          // Disconnect has its own try, so a failure there is printed instead of propagated.
          try {
        	  v2p.disconnectESX();
          } catch (Exception e) {
        	  e.printStackTrace();
          }
	  }
	  
	  /**
	   * Storage policy settings are applied to the manager before createVMwareVM is called: p1 is
	   * used for the VM and both policies go in the disk list. Exceptions are printed and
	   * swallowed, so callers never see them despite the throws clause.
	   */
	  public void testCreateVM(CAVirtualInfrastructureManager vmwareManager) throws Exception
	  {
	    try
	    {
	      VMwareStoragePolicy p1 = new VMwareStoragePolicy();
	      p1.setId("b712f315-3c22-441e-ae31-9729e5af3493");
	      p1.setName("tester-test-storage-policy");
	      
	      VMwareStoragePolicy p2 = new VMwareStoragePolicy();
	      p2.setId("438a3d8b-3133-43c3-8d6c-62c59e8f3078");
	      p2.setName("tag-policy-1");
	      
	      VMwareStoragePolicy vmStoragePolicy = p1;
	      
	      ArrayList<VMwareStoragePolicy> diskStoragePolicyIdList = new ArrayList<>();
	      diskStoragePolicyIdList.add(p1);
	      diskStoragePolicyIdList.add(p2);
	      
	      vmwareManager.setVMStoragePolicySettings(vmStoragePolicy, diskStoragePolicyIdList);
	      
	      // diskList and datastoreList are two-element arrays passed side by side to
	      // createVMwareVM.
	      String[] diskList = new String[2];
	      diskList[0] = "[Datastore-730XDb-2] tester01-test100/tester01-test100_1.vmdk";
	      diskList[1] = "[Datastore-730XDb-2] tester01-test100/tester01-test100_2.vmdk";
	      
	      String[] datastoreList = new String[2];
	      datastoreList[0] = "Datastore-730XDb-2";
	      datastoreList[1] = "Datastore-730XDb-3";

	      vmwareManager.createVMwareVM("d:\\VMSnapshotConfigInfo.vsci", 
	        "10.57.53.251", 
	        "10.57.40.232", 
	        "datacenter-2", 
	        "", 
	        "Datastore-730XDb-1", 
	        diskList, 
	        datastoreList, 
	        false, 
	        "tester_test100_res5", 
	        true, 
	        false, 
	        true);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	  }
	  
	  /**
	   * Calls several configuration and lookup methods with fixed session paths and managed object
	   * ids; every result is discarded, so an exception is the only visible outcome.
	   */
	  public void testMisc(CAVirtualInfrastructureManager vmwareManager)
			    throws Exception
			  {

				  String vmSnapshotConfigInfoFilePath = "\\\\win-01.example\\c$\\dest\\tester01-domain@vc55-2.example\\VStore\\S0000000008";
				  // Overrides the share path above, so getVMConfigInfoFromSession reads from this
				  // directory instead.
				  vmSnapshotConfigInfoFilePath = "d:\\";
				  vmwareManager.getVMConfigInfoFromSession(vmSnapshotConfigInfoFilePath);
				  
				  vmwareManager.getVMInfoByMoId("vm-342");
				 	  
				  vmwareManager.getESXHostsByDatastoreMoRef("datastore-20");
				  

			      vmwareManager.getVMDiskInfo("\\\\win-01.example\\c$\\dest\\tester01-domain@vc55-2.example\\VStore\\S0000000008");
			      
			      ArrayList<VMNetworkConfigInfo> vmNetworkConfigInfoList = new ArrayList<>();
			      // Like the other enumerate calls, the network config list is filled as an out
			      // parameter.
			      vmwareManager.getVMNetworkConfigInfo("\\\\win-01.example\\CA_UDP_DEDU0000\\tester01-rps3@vc55-2.example[5277b216-210f-6f86-e4af-b64e56d43ae4]\\VStore\\S0000000001", vmNetworkConfigInfoList);

			      vmwareManager.getVMVFlashReadCache("\\\\win-01.example\\CA_UDP_DEDU0000\\tester01-vds@vc55-2.example[50373e10-404f-5135-a571-80af938701be]\\VStore\\S0000000012");
			    }
	  
	  /**
	   * Hands cleanupHotAddedDisksAndConsolidateSnapshot an empty first argument, a mixed list of
	   * IPv4 and IPv6 address strings (one with a zone suffix), two hot-added disk paths in
	   * datastore bracket form, and the protected VM's instance UUID.
	   */
	  public void testCleanup(CAVirtualInfrastructureManager vmwareManager)
			    throws Exception
			  {
				  List<String> ipList = new ArrayList<String>();
				  ipList.add("fe80::9114:bee4:f946:53bb%12");
				  ipList.add("203.0.113.143");
				  ipList.add("2002:cb00:718f::cb00:718f");
				  
				  List<String> proxyHotAddedDiskURLs = new ArrayList<String>();
				  proxyHotAddedDiskURLs.add("[1TB DataStore - Dedicated] v-win2k8-x86/v-win2k8-x86-000003.vmdk");
				  proxyHotAddedDiskURLs.add("[1TB DataStore - Dedicated] v-win2k8-x86/v-win2k8-27-tester-000003.vmdk");
				  
				  
				  String protectedVMInstanceUUID = "500291f8-be5c-fcca-8b8d-bb9c0b706435";
				  
				  vmwareManager.cleanupHotAddedDisksAndConsolidateSnapshot("", ipList, proxyHotAddedDiskURLs, protectedVMInstanceUUID);
			  }
	  
	  
	  /**
	   * Performs the same template and back-to-VM round trip as testV2P, but through the manager
	   * instead of V2P_Export; any exception is printed, and if markAsTemplate throws, the second
	   * call is skipped.
	   */
	  public void testTemplate(CAVirtualInfrastructureManager vmwareManager)
	    {
		  
		    String vmInstanceUuid = "502e1fbd-4078-bb6d-5e74-e59a96f2c8ea";
	          
	        String resourcePoolMoid = "resgroup-130267";
	        String dataCenterMoid = "datacenter-9253";
	        String esxHostName = "10.57.11.231";
	        
		 try {

			  boolean result = vmwareManager.markAsTemplate(vmInstanceUuid);
		      System.out.println("markAsTemplate. result = \n" + result);
		      
		       result = vmwareManager.markAsVirtualMachine(vmInstanceUuid,resourcePoolMoid,dataCenterMoid,esxHostName);
		      System.out.println("markAsVirtualMachine. result = \n" + result);
		      
		 } catch (Exception e) {
			e.printStackTrace();
		}

	  }
	  
	  /**
	   * Lists storage policies host by host, so a policy available on several hosts is printed
	   * once for each of them, along with the datastores it reports.
	   */
	  public void testStoragePolicy(CAVirtualInfrastructureManager vmwareManager) throws Exception
	  {
	    ArrayList<ESXNode> esxNodeList = vmwareManager.getESXNodeList();
	    List<VMwareStoragePolicy> storageProfileList;
	    for (ESXNode host : esxNodeList)
	    {
	      storageProfileList = vmwareManager.getVMwareStoragePolicies(host);
	      System.out.println(String.format("Storage Profiles (%d)", storageProfileList.size()));
	      for (VMwareStoragePolicy profile : storageProfileList)
	      {
	        System.out.println(String.format("\tStorageProfile: name = %s, id = %s, encryption = %b", 
	          profile.getName(), 
	          profile.getId(), 
	          profile.isEncryption()));
	        
	        System.out.println(String.format("\tDatastores (%d)", profile.getDatastores().size()));
	        for (VMwareStorage ds : profile.getDatastores()) {
	          System.out.println(String.format("\t\tDatastore: name = %s, mor = %s", ds.getName(), ds.getDsRef()));
	        } 
	      } 
	    } 
	  }

}
