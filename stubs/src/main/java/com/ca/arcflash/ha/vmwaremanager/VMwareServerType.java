// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

public enum VMwareServerType {
    virtualCenter,
    esxServer
}
