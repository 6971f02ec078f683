/*
 * Connects to the vCenter or ESX server named on the command line and prints what it finds there.
 * main sets up logging through TestLog and then runs test2. test2 walks each ESX node, lists the
 * VMs on it, and prints the details that getVMInfo returns for each VM. test is a second entry
 * point that looks up one VM and writes its configuration to a timestamped XML file, using
 * getAbsoluteFileName, dumpVmConfig and getFullPath in that order. Both paths close the manager in
 * a finally block only when the connection was made.
 */
package com.mimenex.udp.vmwaremanager;

import com.mimenex.udp.vmwaremanager.util.Ing;
import com.mimenex.udp.vmwaremanager.util.TestLog;
import com.ca.arcflash.ha.vmwaremanager.CAVMwareInfrastructureManagerFactory;
import com.ca.arcflash.ha.vmwaremanager.ESXNode;
import com.ca.arcflash.ha.vmwaremanager.VM_Info;
import com.ca.arcflash.ha.vmwaremanagerIntf.CAVirtualInfrastructureManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

public class Diagnose 
{
	/**
	 * Shared by main and test for error output, while test2 prints stack traces to the console
	 * instead.
	 */
	private static Logger logger = Logger.getLogger(Diagnose.class);
	
	public static void main(String[] args) 
	{
		try {
			System.out.println("java.class.path=" + System.getProperty("java.class.path"));
			
			TestLog testLog = new TestLog(Diagnose.class.getSimpleName());
			// Logging is initialised before the Diagnose instance runs, so later logger calls go
			// to the configured output.
			testLog.initLog();
			
			Diagnose test =  new Diagnose();
			test.test2(args);
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
			System.out.println(ex.getMessage());
			logger.error(ex);
		}
	}

	public void test2(String[] args)
	{
		// At least three arguments are needed, and any beyond the third are ignored.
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
			// The connection settings are fixed rather than read from the arguments: https, port
			// 443, and ignoreCert set to true, all passed to the factory.
			String protocol = "https";
			boolean ignoreCert = true;
			long viPort = 443;
			
			Ing ing = new Ing();
			System.out.printf("Connecting to %s .", server);
			ing.start();
			
			// If the factory throws, vmwareManager stays null, so the finally block skips close.
			vmwareManager = CAVMwareInfrastructureManagerFactory.getCAVMwareVirtualInfrastructureManager(server, username, password, protocol, ignoreCert, viPort);
			ing.stop();
			System.out.printf("\nConnected " + ing.getTotalSecondsString() + "\n");
			
			ArrayList<ESXNode> ESXNodeList = vmwareManager.getESXNodeList();
			System.out.printf("ESX Node count = %d\n", ESXNodeList.size());
			for (int i = 0; i < ESXNodeList.size(); i++)
			{
				System.out.printf("\t%d: %s\n\n", i, ESXNodeList.get(i).getEsxName());
				ArrayList<VM_Info> vmList = vmwareManager.getVMNames_Ex(ESXNodeList.get(i), true);
				System.out.printf("\n\tVM Node count = %d\n", vmList.size());
				for (int j = 0; j < vmList.size(); j++)
				{
					System.out.printf("\n\t\t%d: VMName = %s\n", j, vmList.get(j).getVMName());
					System.out.printf("\t\t\tVMInstanceUUID = %s\n", vmList.get(j).getVMvmInstanceUUID());
					
					// Each VM has its own try, so a failure on one VM prints its stack trace and
					// the loop carries on with the next VM and node.
					try
					{
						VM_Info vmInfo = vmwareManager.getVMInfo(vmList.get(j).getVMName(), vmList.get(j).getVMvmInstanceUUID());
						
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
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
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
	
	public void test(String[] args)
	{
		// A fourth argument is required here, and it holds the VM name to look up.
		if (args.length < 4)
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
			
			String vmName = args[3];
			// A null instance UUID is passed to getVMInfo, so the lookup has only the name to go
			// on.
			String vmInstanceUuid = null;
			
			String protocol = "https";
			boolean ignoreCert = true;
			long viPort = 443;
			
			Ing ing = new Ing();
			System.out.printf("Connecting to %s .", server);
			ing.start();
			
			vmwareManager = CAVMwareInfrastructureManagerFactory.getCAVMwareVirtualInfrastructureManager(server, username, password, protocol, ignoreCert, viPort);
			ing.stop();
			System.out.printf("\nConnected " + ing.getTotalSecondsString() + "\n");
			
			VM_Info vmInfo = null;
			// A lookup exception is logged and treated the same as a null result, which prints
			// "Cannot find" and returns; the finally block still closes the connection.
			try 
			{
				vmInfo = vmwareManager.getVMInfo(vmName, vmInstanceUuid);
			}
			catch(Exception ex)
			{
				logger.error(ex);
			}
			
			if (vmInfo == null)
			{
				System.out.printf(String.format("Cannot find the vm = %s", vmName));
				return;
			}
			
			// The file name takes the form VMConfig_<VM name>_<yyyyMMddHHmmss>.xml and is resolved
			// against the working directory.
			dumpVmConfig(vmwareManager, vmInfo, getAbsoluteFileName("VMConfig_" + vmInfo.getVMName(), ".xml"));
		}
		catch(Exception ex) {
			logger.error(ex);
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
					logger.error(ex);
				}
			}		
		}
	}

	
	/**
	 * Builds prefix, an underscore, a 14-digit local timestamp and suffix. A null prefix drops the
	 * underscore as well, and a null suffix adds nothing. getCanonicalPath makes the name absolute
	 * relative to the working directory and can throw IOException.
	 */
	protected String getAbsoluteFileName(String prefix, String suffix) throws IOException {
		String result = null;

		StringBuilder sb = new StringBuilder();

		if (prefix != null) {
			sb.append(prefix);
			sb.append("_");
		}

		// The timestamp has one-second resolution, so two calls in the same second with the same
		// prefix give the same path.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String datetime = sdf.format(new Date());
		sb.append(datetime);

		if (suffix != null) {
			sb.append(suffix);
		}

		result = new File(sb.toString()).getCanonicalPath();

		return result;
	}
	
	protected void dumpVmConfig(final CAVirtualInfrastructureManager vmwareManager, final VM_Info vmInfo, final String filePath) throws Exception
	{			
			// The third argument is passed as an empty string, and the returned boolean decides
			// whether the rename step runs.
			boolean succ = vmwareManager.getSnapshotConfigInfo(vmInfo.getVMName(), vmInfo.getVMvmInstanceUUID(), "", filePath);		
			if (succ) {
				// Move the temp config file beside filePath to filePath
				String temp = this.getFullPath(filePath, "VMConfigInfo.xml.temp");			
				new File(temp).renameTo(new File(filePath));
			}
	}	
	
	/**
	 * Returns the directory part of path with fileName appended. If path is an existing directory,
	 * a trailing separator is added when needed. Otherwise everything up to and including the last
	 * separator is kept, so "/tmp/VMConfig_a.xml" with "VMConfigInfo.xml.temp" gives
	 * "/tmp/VMConfigInfo.xml.temp". A null or empty path returns null.
	 */
	protected String getFullPath(String path, String fileName)  
	{
		String result = null;

		if (path != null && !path.isEmpty()) {

			File file = new File(path);

			if (file.isDirectory()) {
				result = path;
				if (!result.endsWith(File.separator)) {
					result = result + File.separator;
				}
			} else {
				int pos = path.lastIndexOf(File.separatorChar);
				if (pos != -1) {
					result = path.substring(0, pos + 1);
				}
			}

			result = result + fileName;
		}

		return result;
	}	
}
