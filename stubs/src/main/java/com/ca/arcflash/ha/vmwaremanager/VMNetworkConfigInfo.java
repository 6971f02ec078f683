// Stand-in (stubs/) for the virtual infrastructure client library: see README.md.
package com.ca.arcflash.ha.vmwaremanager;

/** A VM's network: a standard network has a device name, a distributed one its switch and port group. */
public class VMNetworkConfigInfo {
    private String deviceName;
    private String switchName;
    private String switchUUID;
    private String portgroupName;
    private String portgroupKey;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public void setSwitchUUID(String switchUUID) {
        this.switchUUID = switchUUID;
    }

    public String getPortgroupName() {
        return portgroupName;
    }

    public void setPortgroupName(String portgroupName) {
        this.portgroupName = portgroupName;
    }

    public String getPortgroupKey() {
        return portgroupKey;
    }

    public void setPortgroupKey(String portgroupKey) {
        this.portgroupKey = portgroupKey;
    }
}
