/*
 * Holds one user's profile, login data and calendar display preferences as a plain mutable bean
 * that Java serialization can write out, because every field is an ordinary non-static,
 * non-transient instance field. Each setter stores its argument as given and each getter returns
 * the stored value. There are no range checks, copies or links between fields, so the allowed
 * codes listed in the field comments hold only if callers keep to them. Most fields start at the
 * Java defaults of 0, false or null; shownewcomments and isshowalert start at 1 and
 * colorForCurUser at -1.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class's
 * shape. Adding, removing or retyping a field changes that value, and instances serialized before
 * the change can no longer be read back.
 */
public class UserDao implements Serializable {


    /**
     * 别名
     */
    private String userName;
    /**
     * 头像
     */
    private String userIcon;
    /**
     * 邮箱地址
     */
    private String userEmail;
    /**
     * 密码
     */
    private String userPwd;
    /**
     *此处为新设的密码
     */
    private String userNewPwd;


    /**
     * 每周开始日期 1为周日 2为周一
     */
    private int firstDayofWeek;

    /**
     * Held as a long and returned unchanged; nothing in this class updates it on its own, so it
     * changes only when setLastupdatetime is called.
     */
    private long lastupdatetime;
    /**
     * 主题
     */

    private int userTheme;
    /**
     * 对应于不同邮箱开关的外观及相应整行显示的颜色
     */

    private int userownercolor;
    /**
     * 联系圈的当前状态，用于联系圈中与Google事件状态同步
     */

    private int syncstatus;




    /**
     * 是否显示本地日历
     */
    private int isShowLocalCal; //1标识显示，0标识不显示


    /**
     * 事件的默认时长（分钟）
     */

    private int defaultDuration;

    /**
     * Kept apart from defaultAllDayAlert; the two are read and written independently, so changing
     * one leaves the other as it was.
     */
    private int defaultAlert;
    /**
     * 设置默认优先级
     */

    private int defaultPriority;




    /**
     * Declared long, while the related taskNotificationOn is an int. The accessors keep this
     * field's spelling, so property-based mapping sees the name taskNotifiation.
     */
    private long taskNotifiation;
    /**
     * 时间选择器的时间间隔15或30
     */

    private int timePicInterval;
    /**
     * 即将到来的任务的意义：1表示今天，2表示三天，3表示一周，4表示一个月，5表示全部
     */

    private int upComingMean;
    /**
     * 当前用户的登陆状态
     */

    private boolean isRegister;
    /**
     * 开关是否开
     */

    private boolean ischecked;
    /**
     * A String separate from userEmail; neither setter touches the other field, so the two may
     * hold different values.
     */
    private String showEmail;


    /**
     * Read through isIsmonthtext, whose name repeats the prefix; bean tooling derives the property
     * name ismonthtext from it.
     */
    private boolean ismonthtext;
    /**
     * Stored as text; this class never parses or compares it.
     */
    private String userVersion;

    /**
     * Integer code with no mapping defined in this class; a new instance holds 0.
     */
    private int whichlanguage;

    /**
     * Starts at 1, so getShownewcomments returns 1 on a new instance before any setter call,
     * unlike most int fields here, which start at 0.
     */
    private int shownewcomments = 1;

    /**
     * Stored as an int rather than a boolean; setIsgold accepts any int.
     */
    private int isgold;
    /**
     * 0/default=仅对用户 1=所有者 2=参与者 3=默认视图 无项目视图 冲突视图 任务视图 分享的日历视图 用于标识显示协作信息，及相应的默认视图状态显示
     */

    private int whichview;
    /**
     * 是否显示已完成任务，0，不显示，1，显示
     */
    private int showcompleted;

    /**
     * Integer code stored without validation; 0 on a new instance.
     */
    private int hourformat;
    /**
     * 是否开启邮件提醒
     */
    private int emailnotification;

    /**
     * Opaque string; any splitting or parsing of its contents happens in callers, not here.
     */
    private String otherusercolors;

    /**
     * 是否显示周数（0 不显示 1 显示 ）
     */
    private int showweeknum;


    /**
     * Int flag rather than boolean; any int is accepted and a new instance holds 0.
     */
    private int ischildaccount;

    private int setedshowcolor;

    /**
     * Starts at -1 rather than the int default of 0, so a new instance reports -1 until
     * setColorForCurUser is called.
     */
    private int colorForCurUser = -1;

    /**
     * 设置界面的 显示事件结束时间的开关
     */
    private int showeventendtime;

    /**
     * Because the field itself carries the is prefix, its accessors are isRemovb() and
     * setRemovb(). Bean-style tools therefore see a property named removb, not isRemovb.
     */
    private boolean isRemovb;

    //用于判断是否已经发到公共云且删除失败
    private int isRemovbIndex = 0;

    /**
     * circleName, circleImg and circleID are stored independently; setting one does not clear or
     * update the others.
     */
    private String circleName;
    private String circleImg;

    /**
     * Starts at 1, so a new instance reports 1 from getIsshowalert before any setter call.
     */
    private int isshowalert = 1;

    /**
     * A long, separate from the String in userSpareField2, whose comment also mentions an expiry
     * time; nothing here keeps the two in step.
     */
    private long expirationDate;

    private String circleID;

    private  int defaultAllDayAlert;

    public int getDefaultAllDayAlert() {
        return defaultAllDayAlert;
    }

    public void setDefaultAllDayAlert(int defaultAllDayAlert) {
        this.defaultAllDayAlert = defaultAllDayAlert;
    }

    public String getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(String userVersion) {
        this.userVersion = userVersion;
    }

    public int getIsRemovbIndex() {
        return isRemovbIndex;
    }

    public void setIsRemovbIndex(int isRemovbIndex) {
        this.isRemovbIndex = isRemovbIndex;
    }



    public boolean isRemovb() {
        return isRemovb;
    }

    public void setRemovb(boolean removb) {
        isRemovb = removb;
    }

    public int getIsgold() {
        return isgold;
    }

    public void setIsgold(int isgold) {
        this.isgold = isgold;
    }

    /**
     * Declared next to its accessors rather than with the other fields; like the other int fields
     * it starts at 0.
     */
    private int iconupdate;
    public int getIconupdate() {
        return iconupdate;
    }

    public void setIconupdate(int iconupdate) {
        this.iconupdate = iconupdate;
    }


    private int backupdate;
    public int getBackupdate() {
        return backupdate;
    }
    public void setBackupdate(int backupdate) {
        this.backupdate = backupdate;
    }



    private int iconsync;
    public int getIconsync() {
        return iconsync;
    }

    public void setIconsync(int iconsync) {
        this.iconsync = iconsync;
    }




    private int backsync;
    public int getBacksync() {
        return backsync;
    }

    public void setBacksync(int backsync) {
        this.backsync = backsync;
    }


    /**
     * 联系人主题下标（现在指的是主题颜色与邮箱的下标）
     */
    private int jointColor;

    public int getJointColor() {
        return jointColor;
    }

    public void setJointColor(int jointColor) {
        this.jointColor = jointColor;
    }


    /**
     * 备用字段1 暂时用于存放是否有提醒（用户名和密码每次登陆后会更新，所以用于存放是否有提醒，）1标识有，2标识否
     */
    private String userSpareField1;
    /**
     * 备用字段2 暂时用于存放使用权限到期时间
     */
    private String userSpareField2;
    /**
     * 备用字段3 暂时存放云端id
     */
    private String userSpareField3;
    /**
     * 备用字段4 暂时用于存放时区
     */
    private String userSpareField4;
    /**
     * 备用字段5 备用字段
     */
    private String userSpareField5;
    /**
     * 备用字段6 备用字段
     */
    private String userSpareField6;
    /**
     * 备用字段7 备用字段
     */
    private String userSpareField7;
    /**
     * 备用字段8 备用字段
     */
    private String userSpareField8;
    /**
     * 备用字段9 备用字段
     */
    private String userSpareField9;

    /**
     * Tenth generic string slot with no assigned meaning in this class; it is stored and returned
     * as given.
     */
    private String userSpareField10;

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

    public int getWhichlanguage() {
        return whichlanguage;
    }

    public void setWhichlanguage(int whichlanguage) {
        this.whichlanguage = whichlanguage;
    }

    public int getShoweventendtime() {
        return showeventendtime;
    }

    public void setShoweventendtime(int showeventendtime) {
        this.showeventendtime = showeventendtime;
    }


    public int getShownewcomments() {
        return shownewcomments;
    }

    public void setShownewcomments(int shownewcomments) {
        this.shownewcomments = shownewcomments;
    }

    public String getShowEmail() {
        return showEmail;
    }

    public void setShowEmail(String showEmail) {
        this.showEmail = showEmail;
    }

    public int getColorForCurUser() {
        return colorForCurUser;
    }

    public void setColorForCurUser(int colorForCurUser) {
        this.colorForCurUser = colorForCurUser;
    }


    public int getSetedshowcolor() {
        return setedshowcolor;
    }

    public void setSetedshowcolor(int setedshowcolor) {
        this.setedshowcolor = setedshowcolor;
    }


    public int getIschildaccount() {
        return ischildaccount;
    }

    public void setIschildaccount(int ischildaccount) {
        this.ischildaccount = ischildaccount;
    }


    public int getShowweeknum() {
        return showweeknum;
    }

    public void setShowweeknum(int showweeknum) {
        this.showweeknum = showweeknum;
    }

    public String getOtherusercolors() {
        return otherusercolors;
    }

    public void setOtherusercolors(String otherusercolors) {
        this.otherusercolors = otherusercolors;
    }

    public int getEmailnotification() {
        return emailnotification;
    }

    public void setEmailnotification(int emailnotification) {
        this.emailnotification = emailnotification;
    }

    public int getHourformat() {
        return hourformat;
    }

    public void setHourformat(int hourformat) {
        this.hourformat = hourformat;
    }

    public int getShowcompleted() {
        return showcompleted;
    }

    public void setShowcompleted(int showcompleted) {
        this.showcompleted = showcompleted;
    }

    public int getWhichview() {
        return whichview;
    }

    public void setWhichview(int whichview) {
        this.whichview = whichview;
    }



    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }



    public String getUserNewPwd() {
        return userNewPwd;
    }

    /**
     * Kept alongside userPwd; setting the new value does not change userPwd.
     */
    public void setUserNewPwd(String userNewPwd) {
        this.userNewPwd = userNewPwd;
    }

    /**
     * Declared in the middle of the class but is ordinary instance state like the rest. It is
     * distinct from userSpareField3, and nothing here links the two.
     */
    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean isIsmonthtext() {
        return ismonthtext;
    }

    public void setIsmonthtext(boolean ismonthtext) {
        this.ismonthtext = ismonthtext;
    }

    public int getUserownercolor() {
        return userownercolor;
    }

    public void setUserownercolor(int userownercolor) {
        this.userownercolor = userownercolor;
    }

    public long getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }


    /**
     * The field is named isRegister, so its accessors are isRegister() and setRegister();
     * property-based mapping sees the name register.
     */
    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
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

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserTheme() {
        return userTheme;
    }

    public void setUserTheme(int userTheme) {
        this.userTheme = userTheme;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public int getIsShowLocalCal() {
        return isShowLocalCal;
    }

    /**
     * Accepts any int, not only the 1 and 0 listed on the field.
     */
    public void setIsShowLocalCal(int isShowLocalCal) {
        this.isShowLocalCal = isShowLocalCal;
    }

    public int getFirstDayofWeek() {
        return firstDayofWeek;
    }

    /**
     * Stores any int; the two codes in the field comment are not enforced, and a new instance
     * reports 0 until this is called.
     */
    public void setFirstDayofWeek(int firstDayofWeek) {
        this.firstDayofWeek = firstDayofWeek;
    }

    public int getDefaultDuration() {
        return defaultDuration;
    }

    public void setDefaultDuration(int defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public int getDefaultAlert() {
        return defaultAlert;
    }

    public void setDefaultAlert(int defaultAlert) {
        this.defaultAlert = defaultAlert;
    }

    public int getDefaultPriority() {
        return defaultPriority;
    }

    public void setDefaultPriority(int defaultPriority) {
        this.defaultPriority = defaultPriority;
    }

    public long getTaskNotifiation() {
        return taskNotifiation;
    }

    public void setTaskNotifiation(long taskNotifiation) {
        this.taskNotifiation = taskNotifiation;
    }

    public int getTimePicInterval() {
        return timePicInterval;
    }

    /**
     * Accepts any int; the 15 or 30 interval listed on the field is not checked here.
     */
    public void setTimePicInterval(int timePicInterval) {
        this.timePicInterval = timePicInterval;
    }

    public int getUpComingMean() {
        return upComingMean;
    }

    /**
     * Accepts any int; values outside the 1 to 5 range listed on the field are stored as given.
     */
    public void setUpComingMean(int upComingMean) {
        this.upComingMean = upComingMean;
    }

    public int getTaskNotificationOn() {
        return taskNotificationOn;
    }

    public void setTaskNotificationOn(int taskNotificationOn) {
        this.taskNotificationOn = taskNotificationOn;
    }

    public int getUserOeder() {
        return userOeder;
    }

    public void setUserOeder(int userOeder) {
        this.userOeder = userOeder;
    }

    public int getIsshowalert() {
        return isshowalert;
    }

    public void setIsshowalert(int isshowalert) {
        this.isshowalert = isshowalert;
    }

    /**
     * These two fields are declared after the accessors that use them. Java resolves fields
     * regardless of their position, so they are part of the state like the rest and start at 0.
     */
    private int taskNotificationOn;

    private int userOeder;
}
