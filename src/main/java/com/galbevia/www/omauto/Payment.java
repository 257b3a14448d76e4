/*
 * Holds one completed payment record: job id, client name, whole-number amount, transaction id,
 * date-time text and vehicle number. It has a no-argument and a full constructor plus getters and
 * setters. PaymentAdapter reads the getters to fill each payment history row.
 */
package com.galbevia.www.omauto;

public class Payment {
    /**
     * Fields are package-private, so classes in this package can also read them directly without
     * the getters.
     */
    int JobID;
    String ClientName;
    /**
     * An int, so amounts are whole numbers; PaymentAdapter shows one after a rupee sign, turning
     * 500 into "₹ 500".
     */
    int JobAmount;
    String TransactionID;
    String Datetime;
    String vehicle_no;

    public Payment() {
    }

    public Payment(int JobID, String ClientName, int JobAmount, String TransactionID, String Datetime, String vehicle_no) {
        this.JobID = JobID;
        this.ClientName = ClientName;
        this.JobAmount = JobAmount;
        this.TransactionID = TransactionID;
        this.Datetime = Datetime;
        this.vehicle_no = vehicle_no;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public void setVehicle_no(String vehicle_no) {
        this.vehicle_no = vehicle_no;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String ClientName) {
        this.ClientName = ClientName;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String TransactionID) {
        this.TransactionID = TransactionID;
    }

    public String getDatetime() {
        return Datetime;
    }

    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }

    public int getJobID() {
        return JobID;
    }

    public void setJobID(int JobID) {
        this.JobID = JobID;
    }

    public int getJobAmount() {
        return JobAmount;
    }

    public void setJobAmount(int JobAmount) {
        this.JobAmount = JobAmount;
    }
}
