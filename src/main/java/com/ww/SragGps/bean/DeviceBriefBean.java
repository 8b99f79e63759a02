/*
 * Read-only snapshot of a device's settings: name, licence number, mobile number, two permission
 * flags, a speed limit with its warning value, the door warnings and the nested device type name.
 */
package com.ww.SragGps.bean;

/**
 * A device's settings as the settings screen shows them.
 */
public class DeviceBriefBean {

    private String name;
    private String licenseNumber;
    private String deviceMobile;
    private boolean hasInstructionPermission;
    private boolean hasSIM;
    private int speedLimit;
    private int overspeedWarn;
    private int doorOpenWarn;
    private int doorCloseWarn;
    private DeviceTypeBean deviceTypeBean;

    public String getName() {
        return name;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getDeviceMobile() {
        return deviceMobile;
    }

    /**
     * These two flags use has-prefixed getters instead of is-getters.
     */
    public boolean hasInstructionPermission() {
        return hasInstructionPermission;
    }

    public boolean hasSIM() {
        return hasSIM;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public int getOverspeedWarn() {
        return overspeedWarn;
    }

    public int getDoorOpenWarn() {
        return doorOpenWarn;
    }

    public int getDoorCloseWarn() {
        return doorCloseWarn;
    }

    /**
     * The type name is read as getDeviceTypeBean().getTypeName(), which throws a
     * NullPointerException when the nested object is absent.
     */
    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public static class DeviceTypeBean {
        private String typeName;

        public String getTypeName() {
            return typeName;
        }
    }
}
