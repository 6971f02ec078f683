/*
 * Prints the JVM's java.class.path system property, printing a stack trace if that throws.
 */
package com.mimenex.udp.vmwaremanager.util;

public class Test {

    public static void main(String[] args) {
        try {
            System.out.println("java.class.path=" + System.getProperty("java.class.path"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
