/*
 * Holds one job card as shown in the history grid: date, mechanic, amount and status as text, plus
 * its numeric id. The no-arg constructor leaves the strings null and the id zero.
 * JobCardHistoryActivity fills the full constructor from the server reply, and JobCardAdapter
 * reads the fields back through the getters.
 */
package com.galbevia.www.omauto;

public class JobCard {
    private String JobDate;
    private String JobMachanic;
    /**
     * Kept as the server's text, such as a grand_total string, so no rounding or number formatting
     * happens here.
     */
    private String jobAmount;
    private int jobCardID;
    private String status;

    public JobCard(){}

    public JobCard(String jobDate, String jobMechanic, String jobAmount,int jobCardID,String status) {
        JobDate = jobDate;
        JobMachanic = jobMechanic;
        this.jobAmount = jobAmount;
        this.jobCardID=jobCardID;
        this.status=status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJobDate() {
        return JobDate;
    }

    public void setJobDate(String jobDate) {
        JobDate = jobDate;
    }

    public String getJobMachanic() {
        return JobMachanic;
    }

    public void setJobMachanic(String jobMechanic) {
        JobMachanic = jobMechanic;
    }

    public int getJobCardID() {
        return jobCardID;
    }

    public void setJobCardID(int jobCardID) {
        this.jobCardID = jobCardID;
    }

    public String getJobAmount() {
        return jobAmount;
    }

    public void setJobAmount(String jobAmount) {
        this.jobAmount = jobAmount;
    }
}
