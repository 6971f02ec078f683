/*
 * Checks the Diagnose command-line tool against the inventory the tests run on. Its main must list
 * the hosts with their VMs, and both main and test must print a usage line when arguments are
 * short. test must also write a named VM's config to an XML file in the working directory. Every
 * run goes through Output.of, so the assertions search one string holding both stdout and stderr.
 */
package com.mimenex.udp.vmwaremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class DiagnoseTest {

    @Test
    public void mainListsEveryHostWithItsVMs() throws Exception {
        String out = Output.of(() -> Diagnose.main(new String[] { "vc01.example", "administrator", "secret" }));
        assertTrue(out, out.contains("ESX Node count = 4"));
        assertTrue(out, out.contains("\t3: 10.57.11.231"));
        assertTrue(out, out.contains("VMName = tester02-vm09t\n\t\t\tVMInstanceUUID = 502e1fbd-4078-bb6d-5e74-e59a96f2c8ea\n\t\t\tvmHostName = vm09t"));
        assertTrue(out, out.contains("vmGuestOS = Microsoft Windows 10 (64-bit)"));
        // The run must finish by printing Disconnected as its very last line, and no exception
        // text may appear anywhere in the output.
        assertTrue(out, out.endsWith("Disconnected\n"));
        assertFalse(out, out.contains("Exception"));
    }

    @Test
    public void usageWhenArgumentsAreMissing() throws Exception {
        assertTrue(Output.of(() -> Diagnose.main(new String[] { "vc01.example", "administrator" })).contains("Usage: Diagnose <vCenter/ESX>"));
        // test needs a fourth argument, the VM name, so the same three arguments that satisfy main
        // still give the usage text here.
        assertTrue(Output.of(() -> new Diagnose().test(new String[] { "vc01.example", "administrator", "secret" })).contains("Usage: Diagnose"));
    }

    @Test
    public void testWritesTheConfigOfTheNamedVM() throws Exception {
        String out = Output.of(() -> new Diagnose().test(new String[] { "vc01.example", "administrator", "secret", "tester01-test98" }));
        assertTrue(out, out.endsWith("Disconnected\n"));
        // The file name must be the VM name followed by fourteen digits. Exactly one match must
        // exist, so a file left over from an earlier run makes the count fail.
        File[] written = new File(".").getCanonicalFile().listFiles((dir, name) -> name.matches("VMConfig_tester01-test98_\\d{14}\\.xml"));
        assertEquals(1, written.length);
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(written[0])) {
            config.loadFromXML(in);
        }
        // The file is deleted right after it is loaded and before the value checks, so a failed
        // assertion still leaves no file to upset the next run's count.
        written[0].delete();
        // The expected value includes the surrounding double quotes.
        assertEquals("\"5022131f-9ce9-da33-c0f5-f57b78597e08\"", config.getProperty("vmInstanceUUID"));
        File temp = new File(written[0].getParentFile(), "VMConfigInfo.xml.temp");
        // getFullPath must give the same temp path whether it is handed a file inside the folder
        // or the folder itself.
        assertEquals(temp.getPath(), new Diagnose().getFullPath(written[0].getPath(), temp.getName()));
        assertEquals(temp.getPath(), new Diagnose().getFullPath(temp.getParent(), temp.getName()));

        // An unknown VM name must be reported by name in the output rather than written to a file.
        out = Output.of(() -> new Diagnose().test(new String[] { "vc01.example", "administrator", "secret", "no-such-vm" }));
        assertTrue(out, out.contains("Cannot find the vm = no-such-vm"));
    }
}
