/*
 * Serializable data holder for one birthday entry, with twenty fields that each have a getter and
 * a setter and no validation or derived values, so whatever a caller stores, null included, is
 * exactly what later reads return.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * The class is final, so no subclass can add state. Java serialization writes all twenty
 * non-transient fields, so renaming, removing or retyping one changes the serialized form, and
 * instances stored before that change may no longer read back.
 */
public final class BirthdayRecord implements Serializable{
    private String birthdayID;
    private String isaddorType;
    private String birthdayName;
    private String birthdayNote;
    /**
     * birthdayDate, createDate, lastUpdateTime and birthrealdate are raw longs with no unit or
     * zone enforced, and nothing here ties one to another, so callers must keep them consistent
     * themselves.
     */
    private long birthdayDate;
    private long createDate;
    private long lastUpdateTime;
    private String alert;
    /**
     * isDelete is an int rather than a boolean, so any value is accepted, and a new record starts
     * at 0.
     */
    private int isDelete;
    private String birthdayNotify;
    private String birthdayNotifymongo;
    private long birthrealdate;
    /**
     * syncstatus and withoutyear likewise accept any int and stay 0 until their setters run.
     */
    private int syncstatus;
    private int withoutyear;
    /**
     * The five spare String slots have no meaning in this class but are serialized like the rest,
     * so every piece of code that reads records must agree on how they are used.
     */
    private String dataSpareField1;
    private String dataSpareField2;
    private String dataSpareField3;
    private String dataSpareField4;
    private String dataSpareField5;
    private String circleID;

    /**
     * Leaves every String null and every number 0; values arrive only through setters, since no
     * constructor takes arguments.
     */
    public BirthdayRecord() {
        super();
    }
    public String getBirthdayID() {
        return birthdayID;
    }
    /**
     * Like every setter here, this stores the argument as given with no null or format check, and
     * the matching getter hands back that same value.
     */
    public void setBirthdayID(String birthdayID) {
        this.birthdayID = birthdayID;
    }

    public String getIsaddorType() {
        return isaddorType;
    }
    public void setIsaddorType(String isaddorType) {
        this.isaddorType = isaddorType;
    }
    public String getBirthdayName() {
        return birthdayName;
    }
    public void setBirthdayName(String birthdayName) {
        this.birthdayName = birthdayName;
    }
    public String getBirthdayNote() {
        return birthdayNote;
    }
    public void setBirthdayNote(String birthdayNote) {
        this.birthdayNote = birthdayNote;
    }
    public long getBirthdayDate() {
        return birthdayDate;
    }
    public void setBirthdayDate(long birthdayDate) {
        this.birthdayDate = birthdayDate;
    }
    public long getCreateDate() {
        return createDate;
    }
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public String getAlert() {
        return alert;
    }
    public void setAlert(String alert) {
        this.alert = alert;
    }
    public int getIsDelete() {
        return isDelete;
    }
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
    public String getBirthdayNotify() {
        return birthdayNotify;
    }
    public void setBirthdayNotify(String birthdayNotify) {
        this.birthdayNotify = birthdayNotify;
    }

    public long getBirthrealdate() {
        return birthrealdate;
    }

    public void setBirthrealdate(long birthrealdate) {
        this.birthrealdate = birthrealdate;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public int getWithoutyear() {
        return withoutyear;
    }

    public void setWithoutyear(int withoutyear) {
        this.withoutyear = withoutyear;
    }

    public String getDataSpareField1() {
        return dataSpareField1;
    }

    public void setDataSpareField1(String dataSpareField1) {
        this.dataSpareField1 = dataSpareField1;
    }

    public String getDataSpareField2() {
        return dataSpareField2;
    }

    public void setDataSpareField2(String dataSpareField2) {
        this.dataSpareField2 = dataSpareField2;
    }

    public String getDataSpareField3() {
        return dataSpareField3;
    }

    public void setDataSpareField3(String dataSpareField3) {
        this.dataSpareField3 = dataSpareField3;
    }

    public String getDataSpareField4() {
        return dataSpareField4;
    }

    public void setDataSpareField4(String dataSpareField4) {
        this.dataSpareField4 = dataSpareField4;
    }

    public String getDataSpareField5() {
        return dataSpareField5;
    }

    public void setDataSpareField5(String dataSpareField5) {
        this.dataSpareField5 = dataSpareField5;
    }

    public String getBirthdayNotifymongo() {
        return birthdayNotifymongo;
    }

    public void setBirthdayNotifymongo(String birthdayNotifymongo) {
        this.birthdayNotifymongo = birthdayNotifymongo;
    }
    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }
}
