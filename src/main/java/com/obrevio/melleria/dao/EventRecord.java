/*
 * Serializable data holder for one event, with twenty-seven fields that each have a getter and a
 * setter and no logic beyond storing and returning values, so an instance is only as consistent as
 * the code that fills it.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * The class is final and has only String, long, int and boolean fields, so Java serialization
 * writes every one of them; changing any field's name or type alters the stored form.
 */
public final class EventRecord implements Serializable{
    private String dataID;//事件数据ID
    private String title;//事件标题
    private String note;//事件用于记录其他信息的一段文字
    private long date;//事件开始时间
    private long createDate;//事件创建时间
    private long lastupdatetime;//事件最后更新时间
    /**
     * showdate is a separate long from date, and nothing in this class derives one from the other,
     * so updating date leaves showdate unchanged until its own setter is called.
     */
    private long showdate;
    private String alerts;//事件提醒
    /**
     * notify, notifymongo and repeat are free-form Strings that this class never parses; nothing
     * here turns repeat into a RepeatRule.
     */
    private String notify;
    private String notifymongo;
    private String repeat;
    /**
     * leftday and times are stored values, not computed from date or the current time, so they
     * change only through their setters.
     */
    private long leftday;
    private int times;
    /**
     * whoMembers is a single String, not a list, so any number of IDs must be packed into it and
     * unpacked from it by callers.
     */
    private String whoMembers;//事件关联成员id
    private String whoMembersmongo;//事件关联成员在mongoDB中id
    private String isaddorType;
    private String createUserID;//事件创建者ID
    private String createUserIDmongo;//mongo 事件创建者ID
    private int isdelete;//是否删除
    private int syncstatus;//同步状态
    private String dataSpareField1;//预留段1
    private String dataSpareField2;//预留段2
    private String dataSpareField3;//预留段3
    private String dataSpareField4;//预留段4
    private String dataSpareField5;//预留段5
    /**
     * This is the only field with a starting value other than null, 0 or false. The true default
     * applies on construction only; Java deserialization restores the stored value instead of
     * rerunning this initializer.
     */
    private boolean showtimes = true;//判断当前事件是否显示times
    private String circleID;//关联到事件圈
    /**
     * Leaves every field at its default except showtimes, which is true; everything else is filled
     * through setters.
     */
    public EventRecord() {
        super();
    }

    public String getDataID() {
        return dataID;
    }
    /**
     * Like the other setters, this stores the value as given, without trimming, a null check or a
     * check for a duplicate ID.
     */
    public void setDataID(String dataID) {
        this.dataID = dataID;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    public long getDate() {
        return date;
    }
    public void setDate(long date) {
        this.date = date;
    }
    public long getCreateDate() {
        return createDate;
    }
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
    public long getLastupdatetime() {
        return lastupdatetime;
    }
    public void setLastupdatetime(long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }
    public long getShowdate() {
        return showdate;
    }
    public void setShowdate(long showdate) {
        this.showdate = showdate;
    }
    public String getAlerts() {
        return alerts;
    }
    public void setAlerts(String alerts) {
        this.alerts = alerts;
    }
    public String getNotify() {
        return notify;
    }
    public void setNotify(String notify) {
        this.notify = notify;
    }
    public String getNotifymongo() {
        return notifymongo;
    }
    public void setNotifymongo(String notifymongo) {
        this.notifymongo = notifymongo;
    }
    public String getRepeat() {
        return repeat;
    }
    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
    public long getLeftday() {
        return leftday;
    }
    public void setLeftday(long leftday) {
        this.leftday = leftday;
    }
    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
    public String getWhoMembers() {
        return whoMembers;
    }
    public void setWhoMembers(String whoMembers) {
        this.whoMembers = whoMembers;
    }

    public String getIsaddorType() {
        return isaddorType;
    }

    public void setIsaddorType(String isaddorType) {
        this.isaddorType = isaddorType;
    }
    public String getCreateUserID() {
        return createUserID;
    }
    public void setCreateUserID(String createUserID) {
        this.createUserID = createUserID;
    }
    public int getIsdelete() {
        return isdelete;
    }
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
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

    /**
     * Because of the "is" prefix, bean-style tools see a boolean property named showtimes.
     */
    public boolean isShowtimes() {
        return showtimes;
    }

    public void setShowtimes(boolean showtimes) {
        this.showtimes = showtimes;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public String getWhoMembersmongo() {
        return whoMembersmongo;
    }

    public void setWhoMembersmongo(String whoMembersmongo) {
        this.whoMembersmongo = whoMembersmongo;
    }

    public String getCreateUserIDmongo() {
        return createUserIDmongo;
    }

    public void setCreateUserIDmongo(String createUserIDmongo) {
        this.createUserIDmongo = createUserIDmongo;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }
}
