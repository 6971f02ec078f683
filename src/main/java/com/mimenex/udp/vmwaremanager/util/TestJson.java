/*
 * Prints the JVM class path, then calls the private test method, which has an empty body;
 * exceptions are printed as stack traces.
 */
package com.mimenex.udp.vmwaremanager.util;

public class TestJson {

    public static void main(String[] args) {
        try {
            System.out.println("java.class.path=" + System.getProperty("java.class.path"));
            
            TestJson test = new TestJson();
            test.test();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void test() {
    }

}
