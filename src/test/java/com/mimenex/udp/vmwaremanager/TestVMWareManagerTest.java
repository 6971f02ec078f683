/*
 * Drives TestVMWareManager's routines against a manager from connect and checks their printed
 * output, the files they write, and the manager's state afterwards. Some checks read state that
 * the routine just changed on the same manager, such as a VM's host after the template round trip
 * or the VM that testCreateVM added. Tests write to fixed paths on drive d: and in UNC session
 * folders, and remove what they wrote.
 */
package com.mimenex.udp.vmwaremanager;

import static com.mimenex.udp.vmwaremanager.TestImportNodeTest.assertContains;
import static com.mimenex.udp.vmwaremanager.TestImportNodeTest.connect;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ca.arcflash.ha.vmwaremanager.VM_Info;
import com.ca.arcflash.ha.vmwaremanagerIntf.CAVirtualInfrastructureManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.Test;

public class TestVMWareManagerTest {

    private final CAVirtualInfrastructureManager manager;

    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own connection.
     */
    public TestVMWareManagerTest() throws Exception {
        manager = connect();
    }

    @Test
    public void mainPrintsServerPoliciesHostsAndTheSbsVMsOfOneHost() throws Exception {
        String out = Output.of(() -> TestVMWareManager.main(new String[0]));
        assertContains(out, "Thumbprint: 3C:1F:A8:52", "server type = virtualCenter\n",
                "\tStorageProfile: name = tag-policy-1, id = 438a3d8b-3133-43c3-8d6c-62c59e8f3078, encryption = false\n\tDatastores (1)\n\t\tDatastore: name = Datastore-730XDb-3, mor = datastore-22\n",
                "ESX Node count = 4\n", "\t3: 10.57.11.231\n", "\tvFlashResource = 42949672960 bytes",
                "\tNetwork count = 4\n\t\t0: VM Network\n\t\t1: Backup Network\n\t\t2: DPortGroup-Prod (DSwitch-Lab)\n",
                "\tVM Node count = 3\n", "1: VMName = sbs-2016-test", "\t\t\tisTemplate = false\n", "Disconnected\n");
        // main lists only the sbs VMs of one host, so win2k8-ad must not appear.
        assertFalse(out, out.contains("VMName = win2k8-ad"));
        assertFalse(out, out.contains("Exception"));
    }

    @Test
    public void snapshotConfigsAreWrittenAndTheSnapshotRemoved() throws Exception {
        new TestVMWareManager().testSnapshot(manager);
        // Each file must contain the VM's instance UUID and is deleted after it is checked. A file
        // that testSnapshot did not write fails the read.
        for (String written : new String[] { "d:\\test2_before.xml", "d:\\test.xml" }) {
            assertTrue(new String(Files.readAllBytes(new File(written).toPath())).contains("5022131f-9ce9-da33-c0f5-f57b78597e08"));
            Files.delete(new File(written).toPath());
        }
    }

    @Test
    public void v2pAndTemplateRoundTrips() throws Exception {
        String out = Output.of(() -> new TestVMWareManager().testV2P("vc01.example", "administrator", "secret", "https", true, 443));
        // The comparison is exact: one line per call and nothing else printed.
        assertEquals("markAsTemplate. result = true\nmarkAsVirtualMachine. result = true\n", out);

        out = Output.of(() -> new TestVMWareManager().testTemplate(manager));
        // testTemplate prints each result on the line after its label.
        assertEquals("markAsTemplate. result = \ntrue\nmarkAsVirtualMachine. result = \ntrue\n", out);
        VM_Info vm = manager.getVMInfo("tester02-vm09t", null);
        // After the round trip the VM must be back on its host as a plain VM rather than a
        // template.
        assertEquals("10.57.11.231", vm.getvmEsxHost());
        assertFalse(vm.isTemplate());
    }

    @Test
    public void createVMMakesAPoweredOffVMFromTheConfigFile() throws Exception {
        // An empty snapURL writes tester01-test98's current config, which is the file testCreateVM
        // reads.
        manager.getSnapshotConfigInfo("tester01-test98", null, "", "d:\\VMSnapshotConfigInfo.vsci");
        String out = Output.of(() -> new TestVMWareManager().testCreateVM(manager));
        // The config file is deleted before the asserts. The empty output means testCreateVM
        // printed nothing.
        Files.delete(new File("d:\\VMSnapshotConfigInfo.vsci").toPath());
        assertEquals("", out);
        VM_Info vm = manager.getVMInfo("tester_test100_res5", null);
        assertEquals("10.57.40.232", vm.getvmEsxHost());
        // A false power state means the new VM was left powered off.
        assertFalse(vm.getVMPowerstate());
        assertEquals("Microsoft Windows Server 2016 (64-bit)", vm.getvmGuestOS());
        assertArrayEquals(new String[] { "[Datastore-730XDb-2] tester01-test100/tester01-test100_1.vmdk",
                "[Datastore-730XDb-2] tester01-test100/tester01-test100_2.vmdk" }, manager.getDiskInfoForEdge_Ex("tester_test100_res5", null).toArray());
    }

    @Test
    public void miscReadsTheBackupSessionFolders() throws Exception {
        // A local drive root and three UNC session folders. The last one is read again afterwards
        // for its vFlash read cache.
        String[] sessions = { "d:\\", "\\\\win-01.example\\c$\\dest\\tester01-domain@vc55-2.example\\VStore\\S0000000008",
                "\\\\win-01.example\\CA_UDP_DEDU0000\\tester01-rps3@vc55-2.example[5277b216-210f-6f86-e4af-b64e56d43ae4]\\VStore\\S0000000001",
                "\\\\win-01.example\\CA_UDP_DEDU0000\\tester01-vds@vc55-2.example[50373e10-404f-5135-a571-80af938701be]\\VStore\\S0000000012" };
        for (String session : sessions) {
            // mkdir makes only the last path level and its result is ignored, so each parent must
            // already exist.
            new File(session).mkdir();
            // Each folder gets a session config file written from tester01-test98's current
            // config.
            manager.getSnapshotConfigInfo("tester01-test98", null, "", new File(session, "VMSnapshotConfigInfo.vsci").getPath());
        }
        try {
            new TestVMWareManager().testMisc(manager);
            // The expected value is 1073741824 bytes, which is 2^30.
            assertEquals(1073741824L, manager.getVMVFlashReadCache(sessions[3]));
        } finally {
            for (String session : sessions) {
                Files.walk(new File(session).toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    public void cleanupTakesTheHotAddedDisksOffTheProxy() throws Exception {
        new TestVMWareManager().testCleanup(manager);
        // After cleanup the proxy must keep only its own disk, with the hot-added ones gone.
        assertArrayEquals(new String[] { "[1TB DataStore - Dedicated] udp-proxy/udp-proxy.vmdk" }, manager.getDiskInfoForEdge_Ex("udp-proxy", null).toArray());
    }
}
