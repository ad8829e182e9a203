/*
 * Persists one member's account and preference settings as a single Realm row, keyed by _id and
 * tied to a team through teamId. All state lives in the fields, and each getter returns a field
 * while each setter overwrites it, with no validation, conversion or cross-field logic. On a
 * Realm-managed instance the setters must run inside a write transaction. Adding, removing or
 * renaming any field changes the stored schema, so existing databases then need a migration or a
 * schema version change.
 */
package com.obrevio.melleria.dao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class RealmFamilyMember extends RealmObject {
    /**
     * Primary key: Realm keeps _id unique among stored members and forbids changing it once the
     * object is managed, so assign it before the first save.
     */
    @PrimaryKey
    public String _id;
    /**
     * Realm rejects null for this column, so a member can only be stored once teamId holds a
     * non-null string.
     */
    @Required
    private String teamId;
    private String memberFamilyID;
    private String memberName;
    private String memberEmail;
    private String memberIcon;
    private String memberPwd;
    private String showEmail;
    private String emailChange;
    /**
     * Realm names the column after the field, so queries must use "isRegister" while code goes
     * through getRegister and setRegister; the same split holds for isChildAccount, isMonthText
     * and isShowLocalCal.
     */
    private boolean isRegister;
    private String androidVersion;
    private String memberNewPwd;
    private String memberUpdateDate;
    private String memberFamilyName;
    /**
     * memberFamilyImg and famImg are separate columns with separate accessors, as are userImg and
     * memberIcon, and nothing here keeps them in step.
     */
    private String memberFamilyImg;
    private String menuSort;
    /**
     * Primitive int and boolean columns cannot hold null: an unset value is stored as 0 or false,
     * so a reader cannot tell a missing preference from an explicit zero or false.
     */
    private int memberOrder;
    private int defaultAlert;
    /**
     * This int column is independent of the String column defAllDayAlert below, and writing one
     * never updates the other.
     */
    private int defaultAllDayAlert;
    private int firstDayofWeek;
    private int defaultDuration;
    private int defaultPriority;
    private boolean showWeekNumber;
    private String dbProvide;
    private String famImg;
    private String expDate;
    private boolean isChildAccount;
    private String userImg;
    private String userVersion;
    private int timePicInterval;
    private int upComingMean;
    private boolean isMonthText;
    private String userSpareField10;
    private String taskNotification;
    private boolean taskNotificationOn;
    private boolean emailNotificationOn;
    /**
     * Held as one String column, unlike the int columns userOwnColor and jointColor, so any
     * structure inside it is up to the code that writes and reads it.
     */
    private String otherUserColors;
    private boolean isShowLocalCal;
    private int userOwnColor;
    private int jointColor;
    /**
     * String counterpart of defaultAllDayAlert, kept as its own column.
     */
    private String defAllDayAlert;
    private int userTheme;
    private boolean commentNotificationOn;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads rows back.
     */
    public RealmFamilyMember() {
    }

    public String get_id() {
        return _id;
    }

    /**
     * Realm rejects a change to _id on an object it already manages, since _id is the primary key.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        // On a managed object, passing null here fails because the column is required.
        this.teamId = teamId;
    }

    public String getMemberFamilyID() {
        return memberFamilyID;
    }

    public void setMemberFamilyID(String memberFamilyID) {
        this.memberFamilyID = memberFamilyID;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getMemberPwd() {
        return memberPwd;
    }

    public void setMemberPwd(String memberPwd) {
        this.memberPwd = memberPwd;
    }

    public String getShowEmail() {
        return showEmail;
    }

    public void setShowEmail(String showEmail) {
        this.showEmail = showEmail;
    }

    public String getEmailChange() {
        return emailChange;
    }

    public void setEmailChange(String emailChange) {
        this.emailChange = emailChange;
    }


    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getMemberNewPwd() {
        return memberNewPwd;
    }

    public void setMemberNewPwd(String memberNewPwd) {
        this.memberNewPwd = memberNewPwd;
    }

    public String getMemberUpdateDate() {
        return memberUpdateDate;
    }

    public void setMemberUpdateDate(String memberUpdateDate) {
        this.memberUpdateDate = memberUpdateDate;
    }

    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    public void setMemberFamilyName(String memberFamilyName) {
        this.memberFamilyName = memberFamilyName;
    }

    public String getMemberFamilyImg() {
        return memberFamilyImg;
    }

    public void setMemberFamilyImg(String memberFamilyImg) {
        this.memberFamilyImg = memberFamilyImg;
    }

    public String getMenuSort() {
        return menuSort;
    }

    public void setMenuSort(String menuSort) {
        this.menuSort = menuSort;
    }

    public int getMemberOrder() {
        return memberOrder;
    }

    public void setMemberOrder(int memberOrder) {
        this.memberOrder = memberOrder;
    }

    public int getDefaultAlert() {
        return defaultAlert;
    }

    public void setDefaultAlert(int defaultAlert) {
        this.defaultAlert = defaultAlert;
    }

    public int getDefaultAllDayAlert() {
        return defaultAllDayAlert;
    }

    public void setDefaultAllDayAlert(int defaultAllDayAlert) {
        this.defaultAllDayAlert = defaultAllDayAlert;
    }

    public int getFirstDayofWeek() {
        return firstDayofWeek;
    }

    public void setFirstDayofWeek(int firstDayofWeek) {
        this.firstDayofWeek = firstDayofWeek;
    }

    public int getDefaultDuration() {
        return defaultDuration;
    }

    public void setDefaultDuration(int defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public int getDefaultPriority() {
        return defaultPriority;
    }

    public void setDefaultPriority(int defaultPriority) {
        this.defaultPriority = defaultPriority;
    }

    public boolean getShowWeekNumber() {
        return showWeekNumber;
    }

    public void setShowWeekNumber(boolean showWeekNumber) {
        this.showWeekNumber = showWeekNumber;
    }

    public String getDbProvide() {
        return dbProvide;
    }

    public void setDbProvide(String dbProvide) {
        this.dbProvide = dbProvide;
    }

    public String getFamImg() {
        return famImg;
    }

    public void setFamImg(String famImg) {
        this.famImg = famImg;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public boolean getChildAccount() {
        return isChildAccount;
    }

    public void setChildAccount(boolean childAccount) {
        // The field can be assigned without this because the parameter is named childAccount
        // rather than isChildAccount.
        isChildAccount = childAccount;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(String userVersion) {
        this.userVersion = userVersion;
    }

    public int getTimePicInterval() {
        return timePicInterval;
    }

    public void setTimePicInterval(int timePicInterval) {
        this.timePicInterval = timePicInterval;
    }

    public int getUpComingMean() {
        return upComingMean;
    }

    public void setUpComingMean(int upComingMean) {
        this.upComingMean = upComingMean;
    }

    public boolean getMonthText() {
        return isMonthText;
    }

    public void setMonthText(boolean monthText) {
        isMonthText = monthText;
    }

    public String getUserSpareField10() {
        return userSpareField10;
    }

    public void setUserSpareField10(String userSpareField10) {
        this.userSpareField10 = userSpareField10;
    }

    public boolean getRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public String getTaskNotification() {
        return taskNotification;
    }

    public void setTaskNotification(String taskNotification) {
        this.taskNotification = taskNotification;
    }

    public boolean getTaskNotificationOn() {
        return taskNotificationOn;
    }

    public void setTaskNotificationOn(boolean taskNotificationOn) {
        this.taskNotificationOn = taskNotificationOn;
    }

    public boolean getEmailNotificationOn() {
        return emailNotificationOn;
    }

    public void setEmailNotificationOn(boolean emailNotificationOn) {
        this.emailNotificationOn = emailNotificationOn;
    }

    public boolean getShowLocalCal() {
        return isShowLocalCal;
    }

    public void setShowLocalCal(boolean showLocalCal) {
        isShowLocalCal = showLocalCal;
    }

    public int getUserOwnColor() {
        return userOwnColor;
    }

    public void setUserOwnColor(int userOwnColor) {
        this.userOwnColor = userOwnColor;
    }

    public String getOtherUserColors() {
        return otherUserColors;
    }

    public void setOtherUserColors(String otherUserColors) {
        this.otherUserColors = otherUserColors;
    }

    public int getJointColor() {
        return jointColor;
    }

    public void setJointColor(int jointColor) {
        this.jointColor = jointColor;
    }

    public String getDefAllDayAlert() {
        return defAllDayAlert;
    }

    /**
     * The parameter name differs from the field, and the value is stored unchanged; a null
     * argument is kept as null because this column is not marked required.
     */
    public void setDefAllDayAlert(String defAllDayAlertStr) {
        this.defAllDayAlert = defAllDayAlertStr;
    }

    public int getUserTheme() {
        return userTheme;
    }

    public void setUserTheme(int userTheme) {
        this.userTheme = userTheme;
    }

    public boolean getCommentNotificationOn() {
        return commentNotificationOn;
    }

    public void setCommentNotificationOn(boolean commentNotificationOn) {
        this.commentNotificationOn = commentNotificationOn;
    }
}
