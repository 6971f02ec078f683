// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

/** Fault codes of the SOAP faults that the manager throws. */
public class VMwaremanagerErrorCode {
    public static final String VAPI_CANNOT_CONNECT_INVENTORY_SERVICE = "VapiCannotConnectInventoryService";
}
