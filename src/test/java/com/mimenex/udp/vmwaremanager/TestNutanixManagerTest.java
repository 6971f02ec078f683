/*
 * Checks that TestNutanixManager's main prints each VM's fields, then that VM's snapshots, then
 * the storage containers, without printing any exception text.
 */
package com.mimenex.udp.vmwaremanager;

import static com.mimenex.udp.vmwaremanager.TestImportNodeTest.assertContains;
import static org.junit.Assert.assertFalse;

import java.util.Date;

import org.junit.Test;

public class TestNutanixManagerTest {

    @Test
    public void mainPrintsTheVMsWithTheirSnapshotsThenTheContainers() throws Exception {
        String out = Output.of(() -> TestNutanixManager.main(new String[0]));
        // The expected created time is built with Date.toString in the JVM's own time zone, so the
        // tool must format snapshot times the same way for this line to match. A VM with no
        // snapshots must still print a header with count = 0.
        assertContains(out, "\nvm count = 3\n", "\tname = test-win\n\tuuid = 6a1f2c3d-4e5f-4a6b-8c7d-9e0f1a2b3c4d\n\tpower_state=on\n",
                "\tdisk_count = 2\n\tnic_count = 1\n\tfeature_AGENT_VM= false\n",
                "\nsnapshot of test-win (6a1f2c3d-4e5f-4a6b-8c7d-9e0f1a2b3c4d) count = 2\n\tname = before-update\n",
                "\tcreated_time = " + new Date(1700086400000L) + "\n\tvm_name = test-win\n",
                "\tfeature_AGENT_VM= true\n", "\nsnapshot of ntnx-agent (8c3f4e5a-6b7c-4d8e-af90-1b2c3d4e5f6a) count = 0\n",
                "\nStorage_container count = 2\n", "\tname = backup-container\n", "\tmax_capacity = 1\n");
        assertFalse(out, out.contains("Exception"));
    }
}
