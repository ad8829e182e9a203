/*
 * Carries one task's state as a serializable bean: private fields, each with a getter and setter
 * that read or store the value unchanged, followed by a trailing block of fields declared after
 * the main accessors. Every field is a primitive or a String and none is transient, so default
 * Java serialization writes the whole object, the trailing block included. No setter checks or
 * couples values, so flags and the values beside them, such as tpAlert and tpAlertTime or tpRepeat
 * with its type and cycle, change independently. equals and hashCode are not overridden, so tasks
 * compare by identity.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

public class TaskDao implements Serializable {

    private String tpCircleID;
    /**
     * tpLocalPK and tpLocalFK are both plain strings that start as null, and nothing here requires
     * the FK to match any other task's PK.
     */
    private String tpLocalPK;
    private String tpLocalFK;
    private long lastUpdateTime;
    private long tpRecordDate;
    private String tpTitle;
    /**
     * tpDueDate and tpDueDateNo are stored separately: setting tpDueDateNo to true leaves
     * tpDueDate as it was, so a reader wanting one consistent answer has to consult both.
     */
    private long tpDueDate;
    private boolean tpDueDateNo;
    private boolean tpIsProject;
    /**
     * tpStatus, tpNewPriority and the repeat and sort ints accept any int, and a new instance
     * starts them all at 0.
     */
    private int tpStatus;
    private int tpNewPriority;
    private boolean tpRepeat;
    private int tpRepeatType;
    private int tpRepeatCycle;
    private boolean tpAlert;
    private long tpAlertTime;
    private String tpNote;
    /**
     * The accessors for this boolean are isDelete() and setDelete(), so JavaBeans introspection
     * sees a property named delete, not isDelete. Renaming either method changes the property name
     * that any reflective mapper relies on.
     */
    private boolean isDelete;

    private boolean tpIsList;
    private int tpListSortNumber;
    private int tpProjectSortType;
    private boolean tpShowCompleted;
    /**
     * tpShareEmails and tpAssignToEmails are single strings rather than lists; this class neither
     * splits nor validates them.
     */
    private String tpShareEmails;
    private String tpAssignToEmails;
    private String whoEdit;

    private int syncstatus;
    private int projectnum;
    private String parentshareemail;

    /**
     * These booleans all default to false, and their getters repeat the is prefix, as in
     * isIshide(), so each bean property keeps the field's own name.
     */
    private boolean fromshopping;
    private boolean ishide;
    private boolean isnew;
    private boolean isparenttask;
    private boolean changeparent;
    private boolean isprivate;

    private String dataSpareField1;
    private String dataSpareField2;
    private String dataSpareField3;
    private String dataSpareField4;
    private String dataSpareField5;
    /**
     * isshowlist is an int, not a boolean like the flags above. type is an int stored next to a
     * typename string, and no code here keeps the two in step.
     */
    private int isshowlist;
    private int type;
    private String typename;
    /**
     * remindtime is independent of tpAlertTime and of the trailing time fields; each setter writes
     * only its own field.
     */
    private long remindtime;
    private boolean isedit;

    public long getRemindtime() {
        return remindtime;
    }

    public void setRemindtime(long remindtime) {
        this.remindtime = remindtime;
    }

    /**
     * The doubled prefix in isIsprivate, and likewise isIsnew, isIsparenttask and isIsedit, keeps
     * the bean property equal to the field name.
     */
    public boolean isIsprivate() {
        return isprivate;
    }

    public void setIsprivate(boolean isprivate) {
        this.isprivate = isprivate;
    }

    public boolean isChangeparent() {
        return changeparent;
    }

    public void setChangeparent(boolean changeparent) {
        this.changeparent = changeparent;
    }

    public boolean isIsparenttask() {
        return isparenttask;
    }

    public void setIsparenttask(boolean isparenttask) {
        this.isparenttask = isparenttask;
    }

    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public boolean isIshide() {
        return ishide;
    }

    public void setIshide(boolean ishide) {
        this.ishide = ishide;
    }

    public boolean isFromshopping() {
        return fromshopping;
    }

    public void setFromshopping(boolean fromshopping) {
        this.fromshopping = fromshopping;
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

    public boolean isIsedit() {
        return isedit;
    }

    public void setIsedit(boolean isedit) {
        this.isedit = isedit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getIsshowlist() {
        return isshowlist;
    }

    public void setIsshowlist(int isshowlist) {
        this.isshowlist = isshowlist;
    }

    public String getParentshareemail() {
        return parentshareemail;
    }

    public void setParentshareemail(String parentshareemail) {
        this.parentshareemail = parentshareemail;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public int getProjectnum() {
        return projectnum;
    }

    public void setProjectnum(int projectnum) {
        this.projectnum = projectnum;
    }

    public String getTpCircleID() {
        return tpCircleID;
    }

    public void setTpCircleID(String tpCircleID) {
        this.tpCircleID = tpCircleID;
    }

    public String getTpLocalPK() {
        return tpLocalPK;
    }

    public void setTpLocalPK(String tpLocalPK) {
        this.tpLocalPK = tpLocalPK;
    }

    public String getTpLocalFK() {
        return tpLocalFK;
    }

    public void setTpLocalFK(String tpLocalFK) {
        this.tpLocalFK = tpLocalFK;
    }

    public String getTpTitle() {
        return tpTitle;
    }

    public void setTpTitle(String tpTitle) {
        this.tpTitle = tpTitle;
    }

    public boolean isTpDueDateNo() {
        return tpDueDateNo;
    }

    public void setTpDueDateNo(boolean tpDueDateNo) {
        this.tpDueDateNo = tpDueDateNo;
    }

    public boolean isTpIsProject() {
        return tpIsProject;
    }

    public void setTpIsProject(boolean tpIsProject) {
        this.tpIsProject = tpIsProject;
    }

    public int getTpNewPriority() {
        return tpNewPriority;
    }

    public void setTpNewPriority(int tpNewPriority) {
        this.tpNewPriority = tpNewPriority;
    }

    public boolean isTpRepeat() {
        return tpRepeat;
    }

    public void setTpRepeat(boolean tpRepeat) {
        this.tpRepeat = tpRepeat;
    }

    public int getTpRepeatType() {
        return tpRepeatType;
    }

    public void setTpRepeatType(int tpRepeatType) {
        this.tpRepeatType = tpRepeatType;
    }

    public int getTpRepeatCycle() {
        return tpRepeatCycle;
    }

    public void setTpRepeatCycle(int tpRepeatCycle) {
        this.tpRepeatCycle = tpRepeatCycle;
    }

    public boolean isTpAlert() {
        return tpAlert;
    }

    public void setTpAlert(boolean tpAlert) {
        this.tpAlert = tpAlert;
    }

    public String getTpNote() {
        return tpNote;
    }

    public void setTpNote(String tpNote) {
        this.tpNote = tpNote;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * The parameter is named delete and the assignment omits this, which works because delete does
     * not shadow the field isDelete.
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

    public int getTpListSortNumber() {
        return tpListSortNumber;
    }

    public void setTpListSortNumber(int tpListSortNumber) {
        this.tpListSortNumber = tpListSortNumber;
    }

    public int getTpProjectSortType() {
        return tpProjectSortType;
    }

    public void setTpProjectSortType(int tpProjectSortType) {
        this.tpProjectSortType = tpProjectSortType;
    }

    public boolean isTpShowCompleted() {
        return tpShowCompleted;
    }

    public void setTpShowCompleted(boolean tpShowCompleted) {
        this.tpShowCompleted = tpShowCompleted;
    }

    public String getTpShareEmails() {
        return tpShareEmails;
    }

    public void setTpShareEmails(String tpShareEmails) {
        this.tpShareEmails = tpShareEmails;
    }

    /**
     * getWhoEdit and setWhoEdit sit apart in the source, but together they still form one readable
     * and writable property, whoEdit.
     */
    public String getWhoEdit() {
        return whoEdit;
    }

    public long getTpDueDate() {
        return tpDueDate;
    }

    public void setTpDueDate(long tpDueDate) {
        this.tpDueDate = tpDueDate;
    }

    public long getTpRecordDate() {
        return tpRecordDate;
    }

    public void setTpRecordDate(long tpRecordDate) {
        this.tpRecordDate = tpRecordDate;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getTpAlertTime() {
        return tpAlertTime;
    }

    public void setTpAlertTime(long tpAlertTime) {
        this.tpAlertTime = tpAlertTime;
    }

    public void setWhoEdit(String whoEdit) {
        this.whoEdit = whoEdit;
    }

    public int getTpStatus() {
        return tpStatus;
    }

    public void setTpStatus(int tpStatus) {
        this.tpStatus = tpStatus;
    }

    public String getTpAssignToEmails() {
        return tpAssignToEmails;
    }

    public void setTpAssignToEmails(String tpAssignToEmails) {
        this.tpAssignToEmails = tpAssignToEmails;
    }

    /**
     * The "when" fields are not columns: DataMapper.parseTaskAlarm fills them from the JSON in
     * dataSpareField5 (whenTime in ms, whenAllday 1 or 0, whenAlert, whenRepeat), and
     * computeSortTimes derives sortwhenTime. due marks an overdue task for display.
     */
    private long whenTime;
    /**
     * whenAllday is an int, so setWhenAllday stores values other than 1 and 0 without complaint.
     */
    private int whenAllday;
    private String whenAlert;
    private String whenRepeat;
    /**
     * sortwhenTime is stored, not computed on read, so after whenTime changes this value stays
     * stale until setSortwhenTime is called again.
     */
    private long sortwhenTime;
    /**
     * due is a plain flag: nothing here compares whenTime or tpDueDate with the current time, so
     * it is only as current as the last setDue call.
     */
    private boolean due;
    /**
     * isaddorType sits in this trailing block but is a String with plain accessors, and nothing in
     * this class parses or derives it.
     */
    private String isaddorType;

    public long getWhenTime() {
        return whenTime;
    }

    public void setWhenTime(long whenTime) {
        this.whenTime = whenTime;
    }

    public int getWhenAllday() {
        return whenAllday;
    }

    public void setWhenAllday(int whenAllday) {
        this.whenAllday = whenAllday;
    }

    public String getWhenAlert() {
        return whenAlert;
    }

    public void setWhenAlert(String whenAlert) {
        this.whenAlert = whenAlert;
    }

    public String getWhenRepeat() {
        return whenRepeat;
    }

    public void setWhenRepeat(String whenRepeat) {
        this.whenRepeat = whenRepeat;
    }

    public long getSortwhenTime() {
        return sortwhenTime;
    }

    public void setSortwhenTime(long sortwhenTime) {
        this.sortwhenTime = sortwhenTime;
    }

    public boolean isDue() {
        return due;
    }

    public void setDue(boolean due) {
        this.due = due;
    }

    public String getIsaddorType() {
        return isaddorType;
    }

    public void setIsaddorType(String isaddorType) {
        this.isaddorType = isaddorType;
    }
}
