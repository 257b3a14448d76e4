/*
 * Holds one online payment card: its id, date, amount, status, client name and vehicle number. It
 * has a no-argument constructor, a full constructor, and a getter and setter for each field.
 * OnlinePayCardAdapter reads these getters to fill each list row and to build the extras that open
 * MakePaymentActivity.
 */
package com.galbevia.www.omauto;

public class OnlinePayCard {

    /**
     * An int, so an object built with the no-argument constructor reports 0, which
     * MakePaymentActivity shows as the text "0".
     */
    private int payCardId;
    private String date;
    /**
     * Kept as text, not a number; MakePaymentActivity passes it unchanged as the amount sent to
     * Instamojo.
     */
    private String paymentAmount;
    private String paymentStatus;
    private String client_name;
    private String vehicle_number;

    public OnlinePayCard() {
    }

    public OnlinePayCard(int payCardId, String date, String paymentAmount, String paymentStatus, String client_name, String vehicle_number) {
        this.payCardId = payCardId;
        this.date = date;
        this.paymentAmount = paymentAmount;
        this.paymentStatus = paymentStatus;
        this.client_name = client_name;
        this.vehicle_number = vehicle_number;
    }

    public int getPayCardId() {
        return payCardId;
    }

    public void setPayCardId(int payCardId) {
        this.payCardId = payCardId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }
}
