package com.ww.SragGps.utils;

import com.ww.SragGps.R;

/**
 * The vehicle icon for a device status and icon type. The icon type is the code the user picks in
 * SwitchIconActivity; the status picks the state drawn: 1 moving, 0 static, 20 not enabled, and
 * every other code (10 and 30 offline) offline.
 */
public class VehicleIconUtils {

    /** The icon type codes, as SwitchIconActivity lists them; any other code shows type 1. */
    private static final int[] ICON_TYPES = {1, 2, 3, 4, 5, 7, 12, 13, 14, 15, 16, 17, 18};

    private static final int MOVING = 0;
    private static final int STATIC = 1;
    private static final int OFFLINE = 2;
    private static final int DISABLED = 3;

    /** Per icon type, in ICON_TYPES order: moving, static, offline, not enabled. */
    private static final int[][] ICONS = {
            {R.drawable.map_vehicle_1_moving, R.drawable.map_vehicle_1_static,
                    R.drawable.map_vehicle_1_offline, R.drawable.map_vehicle_1_disabled},
            {R.drawable.map_vehicle_2_moving, R.drawable.map_vehicle_2_static,
                    R.drawable.map_vehicle_2_offline, R.drawable.map_vehicle_2_disabled},
            {R.drawable.map_vehicle_3_moving, R.drawable.map_vehicle_3_static,
                    R.drawable.map_vehicle_3_offline, R.drawable.map_vehicle_3_disabled},
            {R.drawable.map_vehicle_4_moving, R.drawable.map_vehicle_4_static,
                    R.drawable.map_vehicle_4_offline, R.drawable.map_vehicle_4_disabled},
            {R.drawable.map_vehicle_5_moving, R.drawable.map_vehicle_5_static,
                    R.drawable.map_vehicle_5_offline, R.drawable.map_vehicle_5_disabled},
            {R.drawable.map_vehicle_7_moving, R.drawable.map_vehicle_7_static,
                    R.drawable.map_vehicle_7_offline, R.drawable.map_vehicle_7_disabled},
            {R.drawable.map_vehicle_12_moving, R.drawable.map_vehicle_12_static,
                    R.drawable.map_vehicle_12_offline, R.drawable.map_vehicle_12_disabled},
            {R.drawable.map_vehicle_13_moving, R.drawable.map_vehicle_13_static,
                    R.drawable.map_vehicle_13_offline, R.drawable.map_vehicle_13_disabled},
            {R.drawable.map_vehicle_14_moving, R.drawable.map_vehicle_14_static,
                    R.drawable.map_vehicle_14_offline, R.drawable.map_vehicle_14_disabled},
            {R.drawable.map_vehicle_15_moving, R.drawable.map_vehicle_15_static,
                    R.drawable.map_vehicle_15_offline, R.drawable.map_vehicle_15_disabled},
            {R.drawable.map_vehicle_16_moving, R.drawable.map_vehicle_16_static,
                    R.drawable.map_vehicle_16_offline, R.drawable.map_vehicle_16_disabled},
            {R.drawable.map_vehicle_17_moving, R.drawable.map_vehicle_17_static,
                    R.drawable.map_vehicle_17_offline, R.drawable.map_vehicle_17_disabled},
            {R.drawable.map_vehicle_18_moving, R.drawable.map_vehicle_18_static,
                    R.drawable.map_vehicle_18_offline, R.drawable.map_vehicle_18_disabled}
    };

    /** The marker drawable; vehicle icons point north, so a marker rotated by course heads that way. */
    public static int getResIdForMap(int status, int iconType) {
        return ICONS[typeIndex(iconType)][state(status)];
    }

    /** The vehicle list row shows the same icon as the map. */
    public static int getResIdForVehicleList(int status, int iconType) {
        return getResIdForMap(status, iconType);
    }

    private static int state(int status) {
        switch (status) {
            case 1:
                return MOVING;
            case 0:
                return STATIC;
            case 20:
                return DISABLED;
            default:
                return OFFLINE;
        }
    }

    private static int typeIndex(int iconType) {
        for (int i = 0; i < ICON_TYPES.length; i++) {
            if (ICON_TYPES[i] == iconType) return i;
        }
        return 0;
    }
}
