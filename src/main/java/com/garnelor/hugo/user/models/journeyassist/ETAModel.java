/*
 * Carries one arrival estimate: a vehicle id, its ETA, position, stop count and a real-time flag,
 * all as public fields with matching accessors. The boxed fields start out null.
 */
package com.garnelor.hugo.user.models.journeyassist;

public class ETAModel {

    /**
     * Navigation unboxes this value and compares it with elapsed minutes, so it must be set, in
     * minutes, before the model reaches those estimates.
     */
    public Integer ETA;
    public Double latitude;
    public Double longitude;
    public Integer stopCount;
    public String vehicleId;
    public boolean isRealTime;

    public Integer getETA() {
        return this.ETA;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public Integer getStopCount() {
        return this.stopCount;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public boolean isRealTime() {
        return this.isRealTime;
    }

    public void setETA(Integer eta) {
        this.ETA = eta;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRealTime(boolean isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setStopCount(Integer stopCount) {
        this.stopCount = stopCount;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
