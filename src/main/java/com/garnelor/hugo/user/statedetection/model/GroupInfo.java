/*
 * Public-field data holder with no behavior; every field starts as null or zero until assigned.
 */
package com.garnelor.hugo.user.statedetection.model;

public class GroupInfo {
    public String groupID;
    public int isProcess;

    public int sendFailureDate;

    public long receiveDate;
    public int processCount;

}// end obj
