/*
 * Connects to a vSphere server, fetches its inventory as a tree in one of several browse modes,
 * prints the tree with indentation, and tallies the types of the entities. test opens the
 * connection, times testImportNode with StopWatch, and closes the connection in finally.
 * testImportNode chooses the manager call by BrowseBy and hands the resulting root to print. print
 * then walks the tree recursively through printEntityInfo, which passes each entity's type to the
 * shared statistics object and can collect VM names for a sorted list. statistics is created only
 * in testImportNode, so print and printEntityInfo need that method to have run first.
 */
package com.mimenex.udp.vmwaremanager;

import com.mimenex.udp.vmwaremanager.util.ImportNodeStatistics;
import com.mimenex.udp.vmwaremanager.util.Ing;
import com.mimenex.udp.vmwaremanager.util.StopWatch;
import com.mimenex.udp.vmwaremanager.util.TestLog;
import com.ca.arcflash.ha.vmwaremanager.CAVMwareInfrastructureManagerFactory;
import com.ca.arcflash.ha.vmwaremanager.VMwareInfrastructureEntityInfo;
import com.ca.arcflash.ha.vmwaremanager.VMwaremanagerErrorCode;
import com.ca.arcflash.ha.vmwaremanagerIntf.CAVirtualInfrastructureManager;

import java.util.ArrayList;
import java.util.Comparator;

import javax.xml.ws.soap.SOAPFaultException;

public class TestImportNode 
{
	/**
	 * Stays null until testImportNode creates a fresh instance for each run. print and
	 * printEntityInfo dereference it without a check.
	 */
	ImportNodeStatistics statistics = null;
	
	public static void main(String[] args) 
	{
		try {
			System.out.println("java.class.path=" + System.getProperty("java.class.path"));
			
			TestLog testLog = new TestLog(TestImportNode.class.getSimpleName());
			testLog.initLog();
			
			TestImportNode test =  new TestImportNode();
			test.test(args);
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	public void test(String[] args)
	{
		// Three arguments must be present for the method to go on, even though the values read
		// from them are replaced below.
		if (args.length < 3)
		{
			System.out.println("Usage: " + this.getClass().getSimpleName() + " <vCenter/ESX> <username> <password>");
			return;
		}
		
		CAVirtualInfrastructureManager vmwareManager = null;
		try
		{
			String server = args[0];
			String username = args[1];
			String password = args[2];
			String protocol = "https";
			boolean ignoreCert = true;
			long viPort = 443;
			
			// This initial mode is replaced by the later assignments, and only the last browseBy
			// value reaches testImportNode.
			BrowseBy browseBy = BrowseBy.HostsAndClusters;
			
			// The assignments below override the command-line arguments; the last one wins
			server = "10.57.53.28";
			username = "administrator@vsphere.local";
			password = "PASSWORD_PLACEHOLDER";
			
			server = "vcenter-a.example";
			username = "administrator";
			password = "PASSWORD_PLACEHOLDER";			
			
			server = "vcenter-b.example";
			username = "administrator@vsphere.local";
			password = "PASSWORD_PLACEHOLDER";
			
			server = "10.57.53.237";
			username = "root";
			password = "PASSWORD_PLACEHOLDER";
			
			server = "vcenter-c.example";
			username = "testadmin";
			password = "PASSWORD_PLACEHOLDER";			
			
			browseBy = BrowseBy.HostsAndClusters; 
			
			server = "10.57.63.2";
			username = "root";
			password = "PASSWORD_PLACEHOLDER";
			
			browseBy = BrowseBy.VMsAndTags;	
			

			server = "10.55.12.120";
			username = "root";
			password = "PASSWORD_PLACEHOLDER";
			
			browseBy = BrowseBy.HostsAndClusters;	
			
			server = "vcenter-c.example";
			username = "testadmin";
			password = "PASSWORD_PLACEHOLDER";
			
			browseBy = BrowseBy.VMsAndTags;
			
			server = "vcenter-b.example";
			username = "administrator@vsphere.local";
			password = "PASSWORD_PLACEHOLDER";			
			browseBy = BrowseBy.VMsAndTags;
			
			server = "vcenter-b.example";
			username = "administrator@vsphere.local";
			password = "PASSWORD_PLACEHOLDER";			
			browseBy = BrowseBy.VMsAndTemplates;
			
			server = "vcenter-d.example";
			username = "administrator";
			password = "PASSWORD_PLACEHOLDER";
			
			browseBy = BrowseBy.VMsAndTemplates;
			
			server = "vcenter-e.example";
			username = "administrator@vsphere.local";
			password = "PASSWORD_PLACEHOLDER";			
			browseBy = BrowseBy.VMsAndTags;			
			
			server = "vcenter-c.example";
			username = "testadmin";
			password = "PASSWORD_PLACEHOLDER";			
			browseBy = BrowseBy.VMsAndTags;
			
			server = "vcenter-b.example";
			username = "administrator@vsphere.local";
			password = "PASSWORD_PLACEHOLDER";			
			browseBy = BrowseBy.HostsAndClusters;
			
			server = "10.57.53.251";
			username = "administrator@vsphere.local";
			password = "PASSWORD_PLACEHOLDER";			
			browseBy = BrowseBy.HostsAndClusters;
			
			server = "vcenter-a.example";
			username = "administrator";
			password = "PASSWORD_PLACEHOLDER";			
			browseBy = BrowseBy.HostsAndClusters;
			
			server = "vcenter-f.example";
			username = "administrator@vsphere.local";
			password = "PASSWORD_PLACEHOLDER";
			browseBy = BrowseBy.VMsAndTags;			
			
			Ing ing = new Ing();
			System.out.printf("Connecting to %s .", server);
			ing.start();
			
			// A failed connection leaves vmwareManager null, so the finally block skips close and
			// the import is never reached.
			vmwareManager = CAVMwareInfrastructureManagerFactory.getCAVMwareVirtualInfrastructureManager(server, username, password, protocol, ignoreCert, viPort);
			ing.stop();
			System.out.printf("\nConnected " + ing.getTotalSecondsString() + "\n");
			
			StopWatch stopWatchImport = new StopWatch();
			// The stopwatch brackets only the import and printing, not the connection, which Ing
			// timed separately.
			stopWatchImport.start();
			testImportNode(vmwareManager, browseBy);
			stopWatchImport.stop();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (vmwareManager != null)
			{
				try
				{
					vmwareManager.close();
					System.out.printf("Disconnected\n");
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}		
		}
	}
	
	protected void testImportNode(CAVirtualInfrastructureManager vmwareManager, BrowseBy browseBy) 
	{
		try {
			// entityInfo is null when it is passed to each browse call. The Old case passes null
			// directly and adds -1L for the three-argument overload of getVmwareTreeRootEntity.
			VMwareInfrastructureEntityInfo entityInfo = null;
			this.statistics = new ImportNodeStatistics();
			
			Ing ing = new Ing();
			System.out.printf(String.format("\nImporting nodes...by %s\n", browseBy));
			ing.start();
			// The switch has a case for each of the five BrowseBy constants, so entityInfo is
			// always assigned by one of the manager calls.
			switch(browseBy)
			{
				case HostsAndClusters:
					entityInfo = vmwareManager.getVmwareTreeRootEntity(entityInfo, true);
					break;
				case VMsAndTemplates:
					entityInfo = vmwareManager.browseVMsAndTemplates(entityInfo, true);
					break;
				case VMsAndTags:
					entityInfo = vmwareManager.browseVMsAndTags(entityInfo, true);
					break;
				case VMsAndDatastores:
					entityInfo = vmwareManager.browseDatastores(entityInfo, true, true);
					break;
				case Old :
					entityInfo = vmwareManager.getVmwareTreeRootEntity(null, true, -1L);
					break;
			}
			
			ing.stop();
			
			System.out.printf("\nImported " + ing.getTotalSecondsString() + "\n");
			
			// Passing false prints the full indented tree and skips the sorted VM-name list.
			print(entityInfo, false);
		}
		catch(SOAPFaultException ex)
		{
			// The fault code and the local part of its QName are printed. The code is then
			// compared with VAPI_CANNOT_CONNECT_INVENTORY_SERVICE, and a message is printed when
			// they match.
			System.out.printf("getFaultCode = " + ex.getFault().getFaultCode() + "\n");
			System.out.printf("getLocalPart = " + ex.getFault().getFaultCodeAsQName().getLocalPart() + "\n");
			if((ex.getFault() != null) && (ex.getFault().getFaultCode() != null))
		   	if(VMwaremanagerErrorCode.VAPI_CANNOT_CONNECT_INVENTORY_SERVICE.equals(ex.getFault().getFaultCode()))
		  	{
				System.out.printf("got the exception");
		    }			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void print(VMwareInfrastructureEntityInfo entityInfo, boolean printVMListOnly)
	{
		if (entityInfo != null)
		{
			ArrayList<String> vmList = new ArrayList<String>();	
			printEntityInfo(entityInfo, 1, vmList, printVMListOnly);
			
			if (printVMListOnly)
			{
				printVMList(vmList);
			}
		}
		
		// Statistics are printed even when the root is null, which is why statistics must already
		// exist here.
		this.statistics.printStatistics();
	}
	
	/**
	 * Indents each entity by one tab per level, with the root at level 1. A VM two levels under
	 * the root therefore gets three tabs. Each visited entity, printed or not, is counted in
	 * statistics.
	 */
	protected void printEntityInfo(VMwareInfrastructureEntityInfo entityInfo, int level, ArrayList<String> vmList, boolean printVMListOnly)
	{
		if (entityInfo != null)
		{
			if (!printVMListOnly)
			{
				for(int i = 0; i < level; i++)
				{
					System.out.printf("\t");
				}
			}
			
			String type = entityInfo.getType();
			
			// A VM whose VM info marks it as a template is relabelled "Template". It is then
			// printed and counted under that label and kept out of vmList.
			if ((entityInfo.getVmInfo() != null) && (entityInfo.getVmInfo().isTemplate()))
			{
				type = "Template";
			}			
			
			// Only the exact type "VirtualMachine" is collected; a null type is still passed to
			// doStatistics.
			if ((type != null) && (type.equals("VirtualMachine")) && (vmList != null))
			{
				vmList.add(entityInfo.getName());
			}
			
			if (!printVMListOnly)
			{
				System.out.printf("%s (%s) \n", entityInfo.getName(), type);
			}
			
			this.statistics.doStatistics(type);
			
			for (VMwareInfrastructureEntityInfo child : entityInfo.getChildren()) 
			{
				// The recursion goes as deep as the inventory tree, with the level rising by one
				// for each child.
				printEntityInfo(child, level + 1, vmList, printVMListOnly);
			}
		}
	}
	
	protected void printVMList(ArrayList<String> vmList)
	{
		// The list is sorted in place, ignoring case. List.sort is stable, so names that differ
		// only in case keep the order in which they were collected.
		vmList.sort(new Comparator<String>() {
	        @Override
	        public int compare(String first, String second) {
	            return first.compareToIgnoreCase(second);
	        }
	    });
		
		for(String vm: vmList)
		{
			System.out.printf("%s \n", vm);
		}		
	}
	
	/**
	 * Each constant selects a different manager browse call in testImportNode, and Old selects the
	 * three-argument getVmwareTreeRootEntity overload.
	 */
	protected enum BrowseBy
	{
		HostsAndClusters,
		VMsAndTemplates,
		VMsAndTags,		
		VMsAndDatastores,
		Old
	}
}
