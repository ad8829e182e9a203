/*
 * Serializable record holding titles, notes, email and key strings, due, alert, repeat and record
 * times, status and sort numbers, sync and edit flags, and five spare string fields. Every private
 * field has exactly one getter and one setter, each a plain read or write with no validation,
 * copying or derived value. The object keeps no invariants of its own, so callers must keep
 * related fields consistent. No serialVersionUID is declared, so Java derives one from the class
 * structure; adding, removing or retyping a field changes it, and instances serialized earlier
 * then fail to deserialize.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

public final class FamilyCircleRecord implements Serializable{

    /**
     * Held as a String with no format or uniqueness check; a new instance leaves it null until
     * setTpLocalPK is called.
     */
    private String tpLocalPK;
    private String tpTitle;
    /**
     * Each email field holds one String as supplied, and the class neither splits it into
     * addresses nor validates it. The two assignee fields are independent, so setting one leaves
     * the other unchanged.
     */
    private String tpAssignToEmails;
    private String tpAssignToEmailsmongo;
    private String tpShareEmails;
    private String tpCircleID;
    private String tpNote;
    /**
     * The due date and its companion boolean are stored separately: setTpDueDate does not touch
     * tpDueDateNo, and the reverse holds too. A fresh instance has 0 and false.
     */
    private long tpDueDate;
    private boolean tpDueDateNo;
    private boolean tpIsProject;
    private boolean tpIsList;
    /**
     * Repeat cycle and type are raw ints accepted without range checks, so any int, including a
     * negative one, is stored.
     */
    private int tpRepeatCycle;
    private int tpRepeatType;
    private boolean tpRepeat;
    private boolean tpAlert;
    /**
     * This long time and the ones below are stored exactly as passed, with no unit conversion or
     * time-zone handling in this class.
     */
    private long tpAlertTime;
    private long tpRecordDate;
    private String tpLocalFK;
    /**
     * Status is an unchecked int; it is 0 on a new instance.
     */
    private int tpStatus;
    private boolean tpShowCompleted;
    private int tpProjectSortType;
    private int tpNewPriority;


    /**
     * type, isaddorType and syncstatus are independent of the tp-prefixed fields. isaddorType is a
     * String while type is an int, and no setter keeps the two in step.
     */
    private int type;
    private String isaddorType;
    private int syncstatus;

    private String whoEdit;
    private String typename;

    /**
     * Five spare String fields with identical plain accessors; they start null and this class
     * gives them no meaning.
     */
    private String dataSpareField1;
    private String dataSpareField2;
    private String dataSpareField3;
    private String dataSpareField4;
    private String dataSpareField5;

    /**
     * No other setter refreshes lastUpdateTime, so a caller must set it explicitly.
     */
    private long lastUpdateTime;
    private String createUserID;

    private String whenRepeat;
    private String whenAlert;
    /**
     * whenAllday is an int rather than a boolean, so values other than 0 and 1 are stored
     * unchanged.
     */
    private int whenAllday;
    private long whenTime;
    /**
     * This flag's getter is isDue() and its setter is setDue(), so JavaBeans introspection exposes
     * it as a property named due, not isDue.
     */
    private boolean isDue;

    /**
     * As with isDue, the accessor pair isDelete()/setDelete() makes the bean property name delete.
     */
    private boolean isDelete;

    private boolean isprivate;
    private boolean ishide;
    /**
     * isshowlist is an int despite its prefix, and it is read with getIsshowlist rather than an
     * is-style getter.
     */
    private int isshowlist;
    /**
     * sortwhenTime is a separate field from whenTime. setWhenTime does not update it, so the two
     * can differ until setSortwhenTime is called.
     */
    private long sortwhenTime;
    private String  parentshareemail;
    /**
     * isedit, changeparent, isnew and isparenttask start false and change only through their
     * setters.
     */
    private boolean isedit;
    private boolean changeparent;
    private boolean isnew;
    private int projectnum;
    private boolean isparenttask;
    /**
     * remindtime is independent of tpAlertTime; setting one leaves the other untouched.
     */
    private long remindtime;
    private boolean fromshopping;

    /**
     * tpListSortNumber defaults to 0, so records never given a list sort number tie with each
     * other and with any record set to 0.
     */
    private int tpListSortNumber;


    public int getTpProjectSortType() {
        return tpProjectSortType;
    }

    public void setTpProjectSortType(int tpProjectSortType) {
        this.tpProjectSortType = tpProjectSortType;
    }

    public int getTpNewPriority() {
        return tpNewPriority;
    }

    public void setTpNewPriority(int tpNewPriority) {
        this.tpNewPriority = tpNewPriority;
    }


    public String getTpAssignToEmailsmongo() {
        return tpAssignToEmailsmongo;
    }

    public void setTpAssignToEmailsmongo(String tpAssignToEmailsmongo) {
        this.tpAssignToEmailsmongo = tpAssignToEmailsmongo;
    }

    public String getWhoEdit() {
        return whoEdit;
    }

    public void setWhoEdit(String whoEdit) {
        this.whoEdit = whoEdit;
    }

    public boolean isFromshopping() {
        return fromshopping;
    }

    public void setFromshopping(boolean fromshopping) {
        this.fromshopping = fromshopping;
    }

    public long getRemindtime() {
        return remindtime;
    }

    public void setRemindtime(long remindtime) {
        this.remindtime = remindtime;
    }

    /**
     * Boolean getters use the is prefix plus the field name, which gives doubled forms such as
     * isIsparenttask. Bean tools derive the property name isparenttask from this pair.
     */
    public boolean isIsparenttask() {
        return isparenttask;
    }

    public void setIsparenttask(boolean isparenttask) {
        this.isparenttask = isparenttask;
    }

    public int getProjectnum() {
        return projectnum;
    }

    public void setProjectnum(int projectnum) {
        this.projectnum = projectnum;
    }

    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public boolean isChangeparent() {
        return changeparent;
    }

    public void setChangeparent(boolean changeparent) {
        this.changeparent = changeparent;
    }

    public boolean isIsedit() {
        return isedit;
    }

    public void setIsedit(boolean isedit) {
        this.isedit = isedit;
    }

    public String getParentshareemail() {
        return parentshareemail;
    }

    public void setParentshareemail(String parentshareemail) {
        this.parentshareemail = parentshareemail;
    }

    public int getIsshowlist() {
        return isshowlist;
    }

    public void setIsshowlist(int isshowlist) {
        this.isshowlist = isshowlist;
    }

    public long getSortwhenTime() {
        return sortwhenTime;
    }

    public void setSortwhenTime(long sortwhenTime) {
        this.sortwhenTime = sortwhenTime;
    }

    public boolean isIsprivate() {
        return isprivate;
    }

    public void setIsprivate(boolean isprivate) {
        this.isprivate = isprivate;
    }

    public boolean isIshide() {
        return ishide;
    }

    public void setIshide(boolean ishide) {
        this.ishide = ishide;
    }

    public String getTpLocalPK() {
        return tpLocalPK;
    }

    public String getTpTitle() {
        return tpTitle;
    }

    public int getType() {
        return type;
    }

    public String getIsaddorType() {
        return isaddorType;
    }

    public String getTpCircleID() {
        return tpCircleID;
    }

    public String getTpAssignToEmails() {
        return tpAssignToEmails;
    }

    public String getTpShareEmails() {
        return tpShareEmails;
    }

    public String getTpNote() {
        return tpNote;
    }



    public long getTpRecordDate() {
        return tpRecordDate;
    }



    public void setTpAssignToEmails(String tpAssignToEmails) {
        this.tpAssignToEmails = tpAssignToEmails;
    }

    public void setTpShareEmails(String tpShareEmails) {
        this.tpShareEmails = tpShareEmails;
    }

    public void setTpLocalPK(String tpLocalPK) {
        this.tpLocalPK = tpLocalPK;
    }

    public void setTpTitle(String tpTitle) {
        this.tpTitle = tpTitle;
    }


    public void setTpCircleID(String tpCircleID) {
        this.tpCircleID = tpCircleID;
    }

    public void setIsaddorType(String isaddorType) {
        this.isaddorType = isaddorType;
    }

    public void setType(int type) {
        this.type = type;
    }



    public void setTpNote(String tpNote) {
        this.tpNote = tpNote;
    }




    public void setTpRecordDate(long tpRecordDate) {
        this.tpRecordDate = tpRecordDate;
    }




    public String getWhenRepeat() {
        return whenRepeat;
    }

    public String getWhenAlert() {
        return whenAlert;
    }

    public int getWhenAllday() {
        return whenAllday;
    }

    public long getWhenTime() {
        return whenTime;
    }




    public void setWhenRepeat(String whenRepeat) {
        this.whenRepeat = whenRepeat;
    }

    public void setWhenAlert(String whenAlert) {
        this.whenAlert = whenAlert;
    }

    public void setWhenAllday(int whenAllday) {
        this.whenAllday = whenAllday;
    }

    public void setWhenTime(long whenTime) {
        this.whenTime = whenTime;
    }



    public long getTpDueDate() {
        return tpDueDate;
    }




    public boolean isTpDueDateNo() {
        return tpDueDateNo;
    }





    public void setTpDueDate(long tpDueDate) {
        this.tpDueDate = tpDueDate;
    }

    public void setTpDueDateNo(boolean tpDueDateNo) {
        this.tpDueDateNo = tpDueDateNo;
    }

    public boolean isTpIsProject() {
        return tpIsProject;
    }



    public int getTpRepeatCycle() {
        return tpRepeatCycle;
    }

    public int getTpRepeatType() {
        return tpRepeatType;
    }


    public boolean isTpRepeat() {
        return tpRepeat;
    }


    public boolean isTpAlert() {
        return tpAlert;
    }

    public long getTpAlertTime() {
        return tpAlertTime;
    }

    public void setTpIsProject(boolean tpIsProject) {
        this.tpIsProject = tpIsProject;
    }

    public void setTpRepeatCycle(int tpRepeatCycle) {
        this.tpRepeatCycle = tpRepeatCycle;
    }

    public void setTpRepeatType(int tpRepeatType) {
        this.tpRepeatType = tpRepeatType;
    }


    public void setTpRepeat(boolean tpRepeat) {
        this.tpRepeat = tpRepeat;
    }


    public void setTpAlert(boolean tpAlert) {
        this.tpAlert = tpAlert;
    }

    public void setTpAlertTime(long tpAlertTime) {
        this.tpAlertTime = tpAlertTime;
    }

    public String getTpLocalFK() {
        return tpLocalFK;
    }

    public void setTpLocalFK(String tpLocalFK) {
        this.tpLocalFK = tpLocalFK;
    }

    public int getTpStatus() {
        return tpStatus;
    }

    public void setTpStatus(int tpStatus) {
        this.tpStatus = tpStatus;
    }

    public boolean isTpShowCompleted() {
        return tpShowCompleted;
    }

    public void setTpShowCompleted(boolean tpShowCompleted) {
        this.tpShowCompleted = tpShowCompleted;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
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

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(String createUserID) {
        this.createUserID = createUserID;
    }

    /**
     * Returns the raw flag only; a record marked deleted here is not removed from anything.
     */
    public boolean isDelete() {
        return isDelete;
    }

    /**
     * The parameter is named delete, so the assignment reaches the field isDelete without needing
     * this.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isTpIsList() {
        return tpIsList;
    }

    public void setTpIsList(boolean tpIsList) {
        this.tpIsList = tpIsList;
    }

    public boolean isDue() {
        return isDue;
    }

    public void setDue(boolean due) {
        isDue = due;
    }

    public int getTpListSortNumber() {
        return tpListSortNumber;
    }

    /**
     * Stored without bounds, so negative or duplicate sort numbers are accepted.
     */
    public void setTpListSortNumber(int tpListSortNumber) {
        this.tpListSortNumber = tpListSortNumber;
    }
}
