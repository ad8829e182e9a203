/*
 * Serializable bag of one user's account data and display preferences: identity and circle
 * strings, credentials, and many int or boolean switches and codes. Every accessor reads or writes
 * one field with no checks or conversion, and no method depends on another, so calls may come in
 * any order. Fields without an initializer start at the Java defaults of null, 0 or false, while
 * colorForCurUser, isshowalert and shownewcomments start at other values. Equality and hashing are
 * the Object identity versions, since none is declared here.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

public final class UserSettings implements Serializable {


    //用户的ID
    private String userID;
    //familyID
    private String circleID;
    /**
     * Set independently of circleID; nothing here keeps the circle id, name and image consistent
     * with each other.
     */
    private String circleName;
    private String circleImg;


    //用户的昵称
    private String userName;

    //用户登陆的邮箱
    private String userEmail;



    //用户的图标
    private String userIcon;

    /**
     * Held as a plain String and not marked transient, so it is written out with any Java
     * serialization of this object.
     */
    private String userPwd;

    /**
     * Separate from userPwd; setting one leaves the other unchanged.
     */
    private String userNewPwd;

    //用来显示用的FamilyEmail
    private String showEmail;

    /**
     * Stored as given, with no ordering or range applied.
     */
    private int userOeder;



    /**
     * A long with no unit fixed here; it is 0 until set.
     */
    private long expirationDate;

    //是否注册
    private boolean isRegister;


    //第一天是从哪天开始的
    private int firstDayofWeek;
    /**
     * The boolean flag and isRemovbIndex are independent. setRemovb does not reset the index,
     * which starts at 0 and is not bounds-checked.
     */
    private boolean isRemovb;
    private int isRemovbIndex=0;

    /**
     * ischecked and ismonthtext are plain booleans, false on a new instance.
     */
    private boolean ischecked;
    private boolean ismonthtext;
    /**
     * A long value. Nothing here reads a clock, so it stays 0 until setLastupdatetime is called.
     */
    private long lastupdatetime;

    /**
     * Int code stored as given; this class does not map it to any language.
     */
    private int whichlanguage;

    /**
     * An int rather than a boolean, 0 on a new instance; any int value is accepted.
     */
    private int isShowLocalCal;

    /**
     * userownercolor and jointColor are plain ints, both 0 until set, while colorForCurUser below
     * has its own starting value.
     */
    private int userownercolor;
    private int jointColor;


    /**
     * Int flag with no checks, 0 until set.
     */
    private int syncmongo;

    /**
     * Kept as one string; nothing in this class parses or validates its format.
     */
    private String otherusercolors;

    /**
     * Starts at -1 rather than 0, so a new instance returns -1 from getColorForCurUser until the
     * setter runs.
     */
    private int colorForCurUser=-1;
    /**
     * iconupdate and iconsync are independent ints; setting one never changes the other.
     */
    private int iconupdate;
    private int iconsync;


    /**
     * Reads isgold, which is declared just below; Java allows a method to use a field declared
     * later in the class.
     */
    public int getIsgold() {
        return isgold;
    }

    public void setIsgold(int isgold) {
        this.isgold = isgold;
    }

    private int isgold;
    /**
     * Starts at 1 while most int switches start at 0, so a new instance returns 1 from
     * getIsshowalert.
     */
    private int isshowalert=1;

    private int upComingMean;

    /**
     * Explicitly 0, the same as the default int value.
     */
    private int whichview=0;
    //该用户的默认事件提示时间
    private int defaultAlert;
    //该用户的全天事件提示时间
    private int defaultAllDayAlert;
    //时间选择器的时间间隔
    private int timePicInterval;
    //事件默认时长
    private int defaultDuration;

    //是否需要显示任务完成事件
    private int showcompleted;
    //是否需要显示周数
    private int showweeknum;
    //事件默认的优先级
    private int defaultPriority;
    //是否12小时制式显示时间
    private int hourformat;
    //是否需要备份
    private int backupdate;
    //是否同步
    private int backsync;
    //是否显示时间间隔时间在事件预览界面
    private int showeventendtime;

    //其他用户颜色设置
    private int setedshowcolor;

    //mongoDB的Email提示
    private int emailnotification;

    //设置是否显示新评论
    private int shownewcomments = 1;//默认显示新评论的提示

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Declared after its accessors; like the other uninitialised ints, it is 0 until set.
     */
    private int syncstatus;

    /**
     * The bean accessors for the isRegister field use the property name register: isRegister() and
     * setRegister(boolean).
     */
    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public String getShowEmail() {
        return showEmail;
    }

    public void setShowEmail(String showEmail) {
        this.showEmail = showEmail;
    }

    /**
     * userVersion is a free string and userTheme is an int code; neither is checked.
     */
    private String userVersion;

    private int userTheme;

    public int getUserTheme() {
        return userTheme;
    }

    public void setUserTheme(int userTheme) {
        this.userTheme = userTheme;
    }


    /**
     * Ten spare string fields in two groups of five. All start null and are read and written one
     * at a time, with no link between them.
     */
    private String userSpareField1;
    private String userSpareField2;
    private String userSpareField3;
    private String userSpareField4;
    private String userSpareField5;

    public String getUserSpareField1() {
        return userSpareField1;
    }

    public void setUserSpareField1(String userSpareField1) {
        this.userSpareField1 = userSpareField1;
    }

    public String getUserSpareField2() {
        return userSpareField2;
    }

    public void setUserSpareField2(String userSpareField2) {
        this.userSpareField2 = userSpareField2;
    }

    public String getUserSpareField3() {
        return userSpareField3;
    }

    public void setUserSpareField3(String userSpareField3) {
        this.userSpareField3 = userSpareField3;
    }

    public String getUserSpareField4() {
        return userSpareField4;
    }

    public void setUserSpareField4(String userSpareField4) {
        this.userSpareField4 = userSpareField4;
    }

    public String getUserSpareField5() {
        return userSpareField5;
    }

    public void setUserSpareField5(String userSpareField5) {
        this.userSpareField5 = userSpareField5;
    }




    /**
     * An int rather than a boolean, 0 until set, declared between the two groups of spare fields.
     */
    private int ischildaccount;
    private String userSpareField6;
    private String userSpareField7;

    private String userSpareField8;
    private String userSpareField9;
    private String userSpareField10;

    public int getIschildaccount() {
        return ischildaccount;
    }

    public void setIschildaccount(int ischildaccount) {
        this.ischildaccount = ischildaccount;
    }

    public String getUserSpareField6() {
        return userSpareField6;
    }

    public void setUserSpareField6(String userSpareField6) {
        this.userSpareField6 = userSpareField6;
    }

    public String getUserSpareField7() {
        return userSpareField7;
    }

    public void setUserSpareField7(String userSpareField7) {
        this.userSpareField7 = userSpareField7;
    }

    public String getUserSpareField8() {
        return userSpareField8;
    }

    public void setUserSpareField8(String userSpareField8) {
        this.userSpareField8 = userSpareField8;
    }

    public String getUserSpareField9() {
        return userSpareField9;
    }

    public void setUserSpareField9(String userSpareField9) {
        this.userSpareField9 = userSpareField9;
    }

    public String getUserSpareField10() {
        return userSpareField10;
    }

    public void setUserSpareField10(String userSpareField10) {
        this.userSpareField10 = userSpareField10;
    }

    public int getSyncmongo() {
        return syncmongo;
    }

    public void setSyncmongo(int syncmongo) {
        this.syncmongo = syncmongo;
    }

    public String getOtherusercolors() {
        return otherusercolors;
    }

    /**
     * Stores the string as given, null included.
     */
    public void setOtherusercolors(String otherusercolors) {
        this.otherusercolors = otherusercolors;
    }

    public int getColorForCurUser() {
        return colorForCurUser;
    }

    /**
     * Passing -1 restores the state of a new instance.
     */
    public void setColorForCurUser(int colorForCurUser) {
        this.colorForCurUser = colorForCurUser;
    }

    public int getIconupdate() {
        return iconupdate;
    }

    public void setIconupdate(int iconupdate) {
        this.iconupdate = iconupdate;
    }

    public int getIconsync() {
        return iconsync;
    }

    public void setIconsync(int iconsync) {
        this.iconsync = iconsync;
    }

    public int getUserownercolor() {
        return userownercolor;
    }

    public void setUserownercolor(int userownercolor) {
        this.userownercolor = userownercolor;
    }

    public int getJointColor() {
        return jointColor;
    }

    public void setJointColor(int jointColor) {
        this.jointColor = jointColor;
    }

    public int getShownewcomments() {
        return shownewcomments;
    }

    /**
     * Overrides the starting value of 1.
     */
    public void setShownewcomments(int shownewcomments) {
        this.shownewcomments = shownewcomments;
    }

    public int getEmailnotification() {
        return emailnotification;
    }

    public void setEmailnotification(int emailnotification) {
        this.emailnotification = emailnotification;
    }

    public int getSetedshowcolor() {
        return setedshowcolor;
    }

    public void setSetedshowcolor(int setedshowcolor) {
        this.setedshowcolor = setedshowcolor;
    }

    public int getUpComingMean() {
        return upComingMean;
    }

    public void setUpComingMean(int upComingMean) {
        this.upComingMean = upComingMean;
    }

    public int getShoweventendtime() {
        return showeventendtime;
    }

    public void setShoweventendtime(int showeventendtime) {
        this.showeventendtime = showeventendtime;
    }

    public int getBacksync() {
        return backsync;
    }

    public void setBacksync(int backsync) {
        this.backsync = backsync;
    }

    public int getBackupdate() {
        return backupdate;
    }

    public void setBackupdate(int backupdate) {
        this.backupdate = backupdate;
    }

    public int getHourformat() {
        return hourformat;
    }

    public void setHourformat(int hourformat) {
        this.hourformat = hourformat;
    }

    public int getDefaultPriority() {
        return defaultPriority;
    }

    public void setDefaultPriority(int defaultPriority) {
        this.defaultPriority = defaultPriority;
    }

    public int getShowweeknum() {
        return showweeknum;
    }

    public void setShowweeknum(int showweeknum) {
        this.showweeknum = showweeknum;
    }

    public int getShowcompleted() {
        return showcompleted;
    }

    public void setShowcompleted(int showcompleted) {
        this.showcompleted = showcompleted;
    }

    public int getTimePicInterval() {
        return timePicInterval;
    }

    /**
     * Zero is accepted, and this class never divides by it.
     */
    public void setTimePicInterval(int timePicInterval) {
        this.timePicInterval = timePicInterval;
    }

    public int getDefaultDuration() {
        return defaultDuration;
    }

    /**
     * Any int, zero or negative included, is kept as given.
     */
    public void setDefaultDuration(int defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public int getDefaultAllDayAlert() {
        return defaultAllDayAlert;
    }

    public void setDefaultAllDayAlert(int defaultAllDayAlert) {
        this.defaultAllDayAlert = defaultAllDayAlert;
    }

    public int getDefaultAlert() {
        return defaultAlert;
    }

    /**
     * Stored as a raw int; no unit or range is applied in this class.
     */
    public void setDefaultAlert(int defaultAlert) {
        this.defaultAlert = defaultAlert;
    }

    public int getWhichview() {
        return whichview;
    }

    public void setWhichview(int whichview) {
        this.whichview = whichview;
    }

    public int getIsshowalert() {
        return isshowalert;
    }

    /**
     * Accepts any int, including values other than 0 and 1.
     */
    public void setIsshowalert(int isshowalert) {
        this.isshowalert = isshowalert;
    }

    public String getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(String userVersion) {
        this.userVersion = userVersion;
    }


    public int getIsShowLocalCal() {
        return isShowLocalCal;
    }

    public void setIsShowLocalCal(int isShowLocalCal) {
        this.isShowLocalCal = isShowLocalCal;
    }

    public int getIsRemovbIndex() {
        return isRemovbIndex;
    }

    /**
     * Stores any int, negative included, and leaves the isRemovb flag untouched.
     */
    public void setIsRemovbIndex(int isRemovbIndex) {
        this.isRemovbIndex = isRemovbIndex;
    }

    public String getCircleID() {
        return circleID;
    }

    /**
     * Changes only the id; circleName and circleImg keep their old values.
     */
    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleImg() {
        return circleImg;
    }

    public void setCircleImg(String circleImg) {
        this.circleImg = circleImg;
    }

    public int getWhichlanguage() {
        return whichlanguage;
    }

    public void setWhichlanguage(int whichlanguage) {
        this.whichlanguage = whichlanguage;
    }

    public long getTaskNotifiation() {
        return taskNotifiation;
    }

    public void setTaskNotifiation(long taskNotifiation) {
        this.taskNotifiation = taskNotifiation;
    }

    /**
     * taskNotifiation is a long and taskNotificationOn is an int; the two are set separately and
     * are not tied together.
     */
    private long taskNotifiation;
    private int taskNotificationOn;

    public int getTaskNotificationOn() {
        return taskNotificationOn;
    }

    public void setTaskNotificationOn(int taskNotificationOn) {
        this.taskNotificationOn = taskNotificationOn;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    public boolean isIsmonthtext() {
        return ismonthtext;
    }

    public void setIsmonthtext(boolean ismonthtext) {
        this.ismonthtext = ismonthtext;
    }

    public long getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    /**
     * The bean property name is removb: isRemovb() reads the field and setRemovb(boolean) writes
     * it.
     */
    public boolean isRemovb() {
        return isRemovb;
    }

    public void setRemovb(boolean removb) {
        isRemovb = removb;
    }

    public int getFirstDayofWeek() {
        return firstDayofWeek;
    }

    /**
     * Accepts any int; nothing here limits it to the seven weekdays.
     */
    public void setFirstDayofWeek(int firstDayofWeek) {
        this.firstDayofWeek = firstDayofWeek;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    /**
     * Replaces the value outright, without comparing it to the current time.
     */
    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getUserOeder() {
        return userOeder;
    }

    public void setUserOeder(int userOeder) {
        this.userOeder = userOeder;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * Returns the stored String itself; no hashing or masking happens here.
     */
    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getUserNewPwd() {
        return userNewPwd;
    }

    public void setUserNewPwd(String userNewPwd) {
        this.userNewPwd = userNewPwd;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * userID is a plain field with no checks, and it is null on a new instance.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
