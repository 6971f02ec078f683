/*
 * Runs TestImportNode against a manager from connect and checks the printed inventory tree and its
 * per-type counts for each browse mode. Nodes are printed one tab deeper per level, so the
 * expected strings encode parent and child order. connect and assertContains are also used by the
 * other test classes in this package.
 */
package com.mimenex.udp.vmwaremanager;

import static org.junit.Assert.assertTrue;

import com.ca.arcflash.ha.vmwaremanager.CAVMwareInfrastructureManagerFactory;
import com.ca.arcflash.ha.vmwaremanagerIntf.CAVirtualInfrastructureManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class TestImportNodeTest {

    static CAVirtualInfrastructureManager connect() throws Exception {
        // Connects over https on port 443 with the fixed test credentials.
        return CAVMwareInfrastructureManagerFactory.getCAVMwareVirtualInfrastructureManager("vc01.example", "administrator", "secret", "https", true, 443);
    }

    static String browse(TestImportNode.BrowseBy browseBy) throws Exception {
        // Makes a new connection for each browse, so no browse sees tree state left by another.
        return Output.of(() -> new TestImportNode().testImportNode(connect(), browseBy));
    }

    static void assertContains(String out, String... expected) {
        for (String line : expected) {
            // The failure message carries the whole output, so a missing line is reported together
            // with what was actually printed.
            assertTrue(line + " in\n" + out, out.contains(line));
        }
    }

    @Test
    public void mainPrintsTheTreeByTagsAndItsStatistics() throws Exception {
        String out = Output.of(() -> TestImportNode.main(new String[] { "a", "b", "c" }));
        // The tags tree goes vCenter, then category, then tag, then VM, each one tab deeper, and
        // the statistics that follow count each node type.
        assertContains(out, "\tvcenter-f.example (vCenter) \n\t\tBackup (InventoryServiceCategory) \n\t\t\tDaily (InventoryServiceTag) \n\t\t\t\tsbs-2011 (VirtualMachine)",
                "\tvCenter = 1\n", "\tVirtualMachine = 9\n", "\tCategory = 2\n", "\tTag = 4\n", "Disconnected");
    }

    @Test
    public void eachBrowseCountsItsOwnNodeTypes() throws Exception {
        assertContains(browse(TestImportNode.BrowseBy.HostsAndClusters), "\t\t\tCluster-Test (ClusterComputeResource) \n\t\t\t\t10.57.11.237 (HostSystem)",
                "\tDatacenter = 2\n", "\tClusterComputeResource = 2\n", "\tComputeResource = 1\n", "\tHostSystem = 4\n", "\tTemplate = 1\n");
        // The Old mode must still count all four hosts and the eight VMs.
        assertContains(browse(TestImportNode.BrowseBy.Old), "\tHostSystem = 4\n", "\tVirtualMachine = 8\n");
        assertContains(browse(TestImportNode.BrowseBy.VMsAndTemplates), "\t\t\tTemplates (Folder) \n\t\t\t\twin2019-template (Template)",
                "\tFolder = 6\n", "\tTemplate = 1\n");
        assertContains(browse(TestImportNode.BrowseBy.VMsAndDatastores), "\t\t\t1TB DataStore - Dedicated (Datastore) \n", "\tDatastore = 5\n",
                "\tVirtualMachine = 8\n");
    }

    @Test
    public void anESXServerHasNoTagService() throws Exception {
        // The copy changes only the server type, from virtualCenter to esxServer, so the rest of
        // the inventory stays as the other tests see it.
        Path inventory = Files.createTempFile("esx", ".json");
        // The property must already be set when this runs, because Paths.get fails on a null path.
        String property = System.getProperty("vmwaremanager.inventory");
        Files.write(inventory, new String(Files.readAllBytes(Paths.get(property))).replace("\"virtualCenter\"", "\"esxServer\"").getBytes());
        System.setProperty("vmwaremanager.inventory", inventory.toString());
        try {
            assertContains(browse(TestImportNode.BrowseBy.VMsAndTags), "getFaultCode = VapiCannotConnectInventoryService\n", "got the exception");
        } finally {
            System.setProperty("vmwaremanager.inventory", property);
            Files.delete(inventory);
        }
    }
}
