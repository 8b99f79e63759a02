/*
 * Holds one device's detail in two ways: the detail screen parses it from the platform's JSON with
 * Gson, or builds it by hand from a vehicle-list event before the server answers, and the few
 * setters serve that second case. The nested DeviceStatusBean carries the last status and
 * position, DeviceTypeBean carries the model, and ResultBean carries an answer code.
 */
package com.ww.SragGps.bean;

/**
 * One device with its owner data, its last status and position, and its type. The OBD values
 * (mileage, instantOil, fuelLevel) are -1 when the device does not report them.
 */
public class DeviceDetailBean {

    private ResultBean resultBean;
    private String imei;
    private String name;
    /**
     * This is 0 when the JSON has no icon id, and the detail screen then uses icon type 1.
     */
    private int iconId;
    private String vin;
    private String carOwner;
    private String licenseNumber;
    private String deviceMobile;
    private String ownerName;
    /**
     * A value of 1 marks a wireless device, for which the detail screen shows the battery charge
     * instead of the ACC line.
     */
    private int isWireless;
    private float mileage = -1;
    private float instantOil = -1;
    private float fuelLevel = -1;
    private long activateTime;
    private long platformEndtime;
    /**
     * The detail screen checks only whether this is null, not what it holds, before showing the
     * door as on.
     */
    private String carDoorStatus;
    /**
     * This is read like carDoorStatus: any non-null value shows the air conditioner as on.
     */
    private String airConditioner;
    /**
     * The setter fills this from a list event only when that event brings a non-empty address.
     */
    private String gpsAddress;
    private DeviceStatusBean deviceStatusBean;
    private DeviceTypeBean deviceTypeBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getVin() {
        return vin;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getDeviceMobile() {
        return deviceMobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getIsWireless() {
        return isWireless;
    }

    public float getMileage() {
        return mileage;
    }

    public float getInstantOil() {
        return instantOil;
    }

    public float getFuelLevel() {
        return fuelLevel;
    }

    /** Seconds since the epoch. */
    public long getActivateTime() {
        return activateTime;
    }

    /** Seconds since the epoch. */
    public long getPlatformEndtime() {
        return platformEndtime;
    }

    public String getCarDoorStatus() {
        return carDoorStatus;
    }

    public String getAirConditioner() {
        return airConditioner;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public DeviceStatusBean getDeviceStatusBean() {
        return deviceStatusBean;
    }

    public void setDeviceStatusBean(DeviceStatusBean deviceStatusBean) {
        this.deviceStatusBean = deviceStatusBean;
    }

    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public void setDeviceTypeBean(DeviceTypeBean deviceTypeBean) {
        this.deviceTypeBean = deviceTypeBean;
    }

    public static class ResultBean {
        /**
         * The detail screen does not read this code; it detects an error by a resultBean key in
         * the raw JSON when deviceStatusBean is missing.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }

    /** Times are epoch milliseconds; lat and lng are decimal degrees as text. */
    public static class DeviceStatusBean {
        /**
         * The detail screen labels status codes 0, 1, 10, 20 and 30 and adds the speed only for 1.
         * The same code also picks the marker icon.
         */
        private int status;
        private long statusTime;
        private long heartTime;
        private long gpsTime;
        /**
         * This must be numeric text, because the detail screen parses it with Double.parseDouble
         * to build the map point.
         */
        private String lat;
        private String lng;
        private int speed;
        /**
         * This heading sets the marker's rotation only when the marker is first drawn.
         */
        private int course;
        /**
         * Values 0, 1, 2 and 4 get a label; any other value shows no location type.
         */
        private int locationType;
        /**
         * Whether the ACC line shows at all depends on this key being present in the JSON, since
         * Gson leaves false when it is absent.
         */
        private boolean accStatus;
        /**
         * This is shown as a percentage, and only for wireless devices.
         */
        private int chargePercentage;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getStatusTime() {
            return statusTime;
        }

        public void setStatusTime(long statusTime) {
            this.statusTime = statusTime;
        }

        public long getHeartTime() {
            return heartTime;
        }

        public void setHeartTime(long heartTime) {
            this.heartTime = heartTime;
        }

        public long getGpsTime() {
            return gpsTime;
        }

        public void setGpsTime(long gpsTime) {
            this.gpsTime = gpsTime;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public int getSpeed() {
            return speed;
        }

        public int getCourse() {
            return course;
        }

        public int getLocationType() {
            return locationType;
        }

        public boolean isAccStatus() {
            return accStatus;
        }

        public int getChargePercentage() {
            return chargePercentage;
        }
    }

    public static class DeviceTypeBean {
        private int deviceTypeId;
        private String typeName;
        /**
         * This flag picks between the wireless and wired words in the device-type line.
         */
        private boolean wireless;

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isWireless() {
            return wireless;
        }
    }
}
