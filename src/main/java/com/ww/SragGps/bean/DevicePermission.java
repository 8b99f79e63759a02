package com.ww.SragGps.bean;

import java.util.List;

/**
 * The logged-in account's roles, which decide what it may do to a device.
 */
public class DevicePermission {

    /** May set a device's over-speed limit. */
    public static final String ROLE_SPEED_LIMIT = "speedLimit";
    /** May send instructions to a device. */
    public static final String ROLE_SEND_INSTRUCTION = "sendInstruction";

    private List<String> roles;

    public List<String> getRoles() {
        return roles;
    }

    public boolean isSpeedLimit(List<String> roles) {
        return roles != null && roles.contains(ROLE_SPEED_LIMIT);
    }

    public boolean hasSendInstruction(List<String> roles) {
        return roles != null && roles.contains(ROLE_SEND_INSTRUCTION);
    }
}
