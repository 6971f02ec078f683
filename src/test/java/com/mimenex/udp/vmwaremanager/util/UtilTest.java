/*
 * Exercises the small util programs: the output of their main methods, how ImportNodeStatistics
 * sorts node type names into counters, TestJava.HostNameUtil's address checks, and two code-point
 * counters that must agree on surrogate pairs.
 */
package com.mimenex.udp.vmwaremanager.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mimenex.udp.vmwaremanager.Output;

import org.junit.Test;

public class UtilTest {

    @Test
    public void mainsPrintAsTheyDo() throws Exception {
        for (Output.Body main : new Output.Body[] { () -> com.mimenex.udp.vmwaremanager.util.Test.main(new String[0]), () -> TestJson.main(new String[0]) }) {
            // Both mains must begin with the JVM's class path printed as a key=value line.
            assertTrue(Output.of(main).startsWith("java.class.path=" + System.getProperty("java.class.path") + "\n"));
        }
        String out = Output.of(() -> TestJava.main(new String[0]));
        // The number printed by main must be followed directly by the class's full name on the
        // next line.
        assertTrue(out, out.contains("0.8999999999999999\ncom.mimenex.udp.vmwaremanager.util.TestJava\n"));
        assertTrue(out, out.contains("false\nfalse\ndatetime = "));
        assertTrue(out, out.contains("tc\nnull" + new java.util.Date(0L)));
    }

    @Test
    public void statisticsSortTypesAsDocumented() throws Exception {
        ImportNodeStatistics statistics = new ImportNodeStatistics();
        // Twelve names are counted. Their totals only add up if null, the empty string, vCenter
        // and MyvCenterRoot all land in vCenter and Network lands in Other. DATACENTER and
        // datastore must count as Datacenter and Datastore, so matching ignores case.
        for (String type : new String[] { null, "", "vCenter", "MyvCenterRoot", "DATACENTER", "vmFolder", "Folder", "datastore",
                "InventoryServiceCategory", "InventoryServiceTag", "Template", "Network" }) {
            statistics.doStatistics(type);
        }
        assertEquals(4, statistics.vCenter);
        assertEquals(1, statistics.Datacenter);
        assertEquals(2, statistics.Folder);
        assertEquals(1, statistics.Datastore);
        assertEquals(1, statistics.Category);
        assertEquals(1, statistics.Tag);
        assertEquals(1, statistics.Template);
        assertEquals(1, statistics.Other);
        String out = Output.of(statistics::printStatistics);
        // printStatistics must print Tag, Datastore and Other in that order, one tab-indented line
        // each.
        assertTrue(out, out.contains("\tTag = 1\n\tDatastore = 1\n\tOther = 1\n"));
    }

    @Test
    public void hostNamesAndAddresses() {
        assertTrue(TestJava.HostNameUtil.isIPAddress("10.57.53.237"));
        // These must all be rejected: null, a blank, an octet above 255, too few or too many
        // octets, letters, and an empty octet.
        for (String notAnAddress : new String[] { null, " ", "256.1.1.1", "1.2.3", "1.2.3.4.5", "a.b.c.d", "1..2.3" }) {
            assertFalse(notAnAddress, TestJava.HostNameUtil.isIPAddress(notAnAddress));
        }
        // Octets above 127 come back as negative bytes, so 200 becomes -56 and 255 becomes -1.
        assertArrayEquals(new byte[] { -56, 0, 127, (byte) 255 }, TestJava.HostNameUtil.parseIPAddress("200.0.127.255"));
        // A host name that is not a dotted address gives null.
        assertNull(TestJava.HostNameUtil.parseIPAddress("node1.lab.local"));
        // getHostName keeps only the part before the first dot, while getHostName_Ex keeps the
        // full name.
        assertEquals("node1", TestJava.HostNameUtil.getHostName("node1.lab.local"));
        assertEquals("node1.lab.local", TestJava.HostNameUtil.getHostName_Ex("node1.lab.local"));
    }

    @Test
    public void codePointsCountSurrogatePairsOnceWithinTheRange() {
        char high = '\uD83D';
        char low = '\uDE00';
        char[][] texts = { "hello".toCharArray(), { high, low, 'a' }, { 'a', high }, { low, high }, { high, high, low } };
        // Plain text counts 5. A pair followed by a letter counts 2. A letter and an unpaired high
        // counts 2. A low before a high counts as two lone units. A lone high followed by a pair
        // counts 2.
        int[] expected = { 5, 2, 2, 2, 2 };
        for (int i = 0; i < texts.length; i++) {
            assertEquals(expected[i], TestJava.codePointCountImpl(texts[i], 0, texts[i].length));
            assertEquals(expected[i], TestJava.codePointCountImpl2(texts[i], 0, texts[i].length));
        }
        char[] pairAcrossTheEnd = { 'a', high, low };
        // Two units from the start end on the high surrogate, so its low partner is outside the
        // range and the lone high counts as one code point, 2 in all. Starting at index 1, the
        // count must be 1.
        assertEquals(2, TestJava.codePointCountImpl(pairAcrossTheEnd, 0, 2));
        assertEquals(1, TestJava.codePointCountImpl(pairAcrossTheEnd, 1, 2));
    }
}
