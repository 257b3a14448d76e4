/*
 * Plain data object for one vehicle row in VehicleAdapter: display name, number, short logo text
 * and logo background. The no-argument constructor with setters lets fields be filled one at a
 * time, leaving unset strings null and logoBg 0.
 */
package com.galbevia.www.omauto;

public class Vehicle {

    private String vehicleName, vehicleNo, logoText;

    /**
     * Passed straight to setBackgroundColor, so it holds a color value, not a resource id.
     */
    private int logoBg;

    public Vehicle() {
    }

    public Vehicle(String vehicleName, String vehicleNo, String logoText, int logoBg) {
        this.vehicleName = vehicleName;
        this.vehicleNo = vehicleNo;
        this.logoText = logoText;
        this.logoBg = logoBg;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getLogoText() {
        return logoText;
    }

    public void setLogoText(String logoText) {
        this.logoText = logoText;
    }

    public int getLogoBg() {
        return logoBg;
    }

    public void setLogoBg(int logoBg) {
        this.logoBg = logoBg;
    }
}
