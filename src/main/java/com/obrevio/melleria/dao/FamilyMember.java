/*
 * Maps one row of the FamilyMember DynamoDB table to a mutable bean that the AWS mobile
 * DynamoDBMapper fills on load and reads on save. Each attribute is declared on its getter, and
 * the stored name is the same as the property name. The mapper populates a loaded object through
 * the unannotated setters. Items are keyed only by memberEmail, so there is at most one item per
 * email. The class holds no logic: settings, profile text and ten spare string slots pass through
 * unchanged, and the meaning or format of their values is set by callers.
 */
package com.obrevio.melleria.dao;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * The mapper takes the table from this annotation, not from the class name, and creates instances
 * through the implicit no-argument constructor. If a constructor with parameters is added, a
 * no-argument one has to be kept as well.
 */
@DynamoDBTable(tableName = "FamilyMember")
public class FamilyMember {
    /**
     * Flags use boxed Boolean so they can be null when an item lacks the attribute. The int fields
     * below cannot tell a missing attribute from 0.
     */
    private Boolean commentNotificationOn;
    /**
     * Primitive int fields start at 0. When a loaded item has no value for one, its setter is not
     * called and the field stays 0.
     */
    private int defaultAlert;
    private int defaultAllDayAlert;
    private int defaultDuration;
    private int defaultPriority;
    private Boolean emailNotificationOn;
    private int firstDayofWeek;
    private Boolean isChildAccount;
    private Boolean isMonthText;
    private Boolean isRegister;
    private Boolean isShowLocalCal;
    private int jointColor;
    /**
     * Backs the table's hash key (see getMemberEmail), so it must be set before a save or load,
     * and it identifies the member item.
     */
    private String memberEmail;
    private String memberFamilyID;
    private String memberFamilyImg;
    private String memberFamilyName;
    private String memberIcon;
    private String memberName;
    /**
     * Stored in its own attribute next to memberPwd. This class keeps the two independent and
     * copies neither into the other.
     */
    private String memberNewPwd;
    private int memberOrder;
    private String memberPwd;
    /**
     * Kept as a String. Nothing here parses or checks the date, so its format is whatever the
     * writer stored.
     */
    private String memberUpdateDate;
    /**
     * A single string attribute; any structure packed into it is encoded and decoded outside this
     * class.
     */
    private String otherUserColors;
    private String showEmail;
    private Boolean showWeekNumber;
    private String taskNotification;
    private Boolean taskNotificationOn;
    private int timePicInterval;
    private int upComingMean;
    private int userOwnColor;
    /**
     * Ten spare string slots follow, declared in text order (1, 10, 2 … 9). Each maps to an
     * attribute with exactly its own name, so the order carries no meaning.
     */
    private String userSpareField1;
    private String userSpareField10;
    private String userSpareField2;
    private String userSpareField3;
    private String userSpareField4;
    private String userSpareField5;
    private String userSpareField6;
    private String userSpareField7;
    private String userSpareField8;
    private String userSpareField9;
    private int userTheme;
    private String userVersion;

    /**
     * Attribute annotations sit on getters. The attributeName string, not the method name, is what
     * reaches the table, so a getter can be renamed without losing stored data as long as that
     * string stays the same.
     */
    @DynamoDBAttribute(attributeName = "commentNotificationOn")
    public Boolean getCommentNotificationOn() {
        return commentNotificationOn;
    }

    @DynamoDBAttribute(attributeName = "defaultAlert")
    public int getDefaultAlert() {
        return defaultAlert;
    }

    @DynamoDBAttribute(attributeName = "defaultAllDayAlert")
    public int getDefaultAllDayAlert() {
        return defaultAllDayAlert;
    }

    @DynamoDBAttribute(attributeName = "defaultDuration")
    public int getDefaultDuration() {
        return defaultDuration;
    }

    @DynamoDBAttribute(attributeName = "defaultPriority")
    public int getDefaultPriority() {
        return defaultPriority;
    }

    @DynamoDBAttribute(attributeName = "emailNotificationOn")
    public Boolean getEmailNotificationOn() {
        return emailNotificationOn;
    }

    @DynamoDBAttribute(attributeName = "firstDayofWeek")
    public int getFirstDayofWeek() {
        return firstDayofWeek;
    }

    @DynamoDBAttribute(attributeName = "isChildAccount")
    public Boolean getIsChildAccount() {
        return isChildAccount;
    }

    @DynamoDBAttribute(attributeName = "isMonthText")
    public Boolean getIsMonthText() {
        return isMonthText;
    }

    @DynamoDBAttribute(attributeName = "isRegister")
    public Boolean getIsRegister() {
        return isRegister;
    }

    @DynamoDBAttribute(attributeName = "isShowLocalCal")
    public Boolean getIsShowLocalCal() {
        return isShowLocalCal;
    }

    @DynamoDBAttribute(attributeName = "jointColor")
    public int getJointColor() {
        return jointColor;
    }

    /**
     * The only key. A load by email returns at most one item, and saving an object with an
     * existing email writes to that member's item rather than adding a second one.
     */
    @DynamoDBHashKey(attributeName = "memberEmail")
    public String getMemberEmail() {
        return memberEmail;
    }

    @DynamoDBAttribute(attributeName = "memberFamilyID")
    public String getMemberFamilyID() {
        return memberFamilyID;
    }

    @DynamoDBAttribute(attributeName = "memberFamilyImg")
    public String getMemberFamilyImg() {
        return memberFamilyImg;
    }

    @DynamoDBAttribute(attributeName = "memberFamilyName")
    public String getMemberFamilyName() {
        return memberFamilyName;
    }

    @DynamoDBAttribute(attributeName = "memberIcon")
    public String getMemberIcon() {
        return memberIcon;
    }

    @DynamoDBAttribute(attributeName = "memberName")
    public String getMemberName() {
        return memberName;
    }

    @DynamoDBAttribute(attributeName = "memberNewPwd")
    public String getMemberNewPwd() {
        return memberNewPwd;
    }

    @DynamoDBAttribute(attributeName = "memberOrder")
    public int getMemberOrder() {
        return memberOrder;
    }

    @DynamoDBAttribute(attributeName = "memberPwd")
    public String getMemberPwd() {
        return memberPwd;
    }

    @DynamoDBAttribute(attributeName = "memberUpdateDate")
    public String getMemberUpdateDate() {
        return memberUpdateDate;
    }

    @DynamoDBAttribute(attributeName = "otherUserColors")
    public String getOtherUserColors() {
        return otherUserColors;
    }

    @DynamoDBAttribute(attributeName = "showEmail")
    public String getShowEmail() {
        return showEmail;
    }

    @DynamoDBAttribute(attributeName = "taskNotification")
    public String getTaskNotification() {
        return taskNotification;
    }

    @DynamoDBAttribute(attributeName = "taskNotificationOn")
    public Boolean getTaskNotificationOn() {
        return taskNotificationOn;
    }

    @DynamoDBAttribute(attributeName = "timePicInterval")
    public int getTimePicInterval() {
        return timePicInterval;
    }

    @DynamoDBAttribute(attributeName = "upComingMean")
    public int getUpComingMean() {
        return upComingMean;
    }

    @DynamoDBAttribute(attributeName = "userOwnColor")
    public int getUserOwnColor() {
        return userOwnColor;
    }

    @DynamoDBAttribute(attributeName = "userSpareField1")
    public String getUserSpareField1() {
        return userSpareField1;
    }

    @DynamoDBAttribute(attributeName = "userSpareField10")
    public String getUserSpareField10() {
        return userSpareField10;
    }

    @DynamoDBAttribute(attributeName = "userSpareField2")
    public String getUserSpareField2() {
        return userSpareField2;
    }

    @DynamoDBAttribute(attributeName = "userSpareField3")
    public String getUserSpareField3() {
        return userSpareField3;
    }

    @DynamoDBAttribute(attributeName = "userSpareField4")
    public String getUserSpareField4() {
        return userSpareField4;
    }

    @DynamoDBAttribute(attributeName = "userSpareField5")
    public String getUserSpareField5() {
        return userSpareField5;
    }

    @DynamoDBAttribute(attributeName = "userSpareField6")
    public String getUserSpareField6() {
        return userSpareField6;
    }

    @DynamoDBAttribute(attributeName = "userSpareField7")
    public String getUserSpareField7() {
        return userSpareField7;
    }

    @DynamoDBAttribute(attributeName = "userSpareField8")
    public String getUserSpareField8() {
        return userSpareField8;
    }

    @DynamoDBAttribute(attributeName = "userSpareField9")
    public String getUserSpareField9() {
        return userSpareField9;
    }

    @DynamoDBAttribute(attributeName = "userTheme")
    public int getUserTheme() {
        return userTheme;
    }

    @DynamoDBAttribute(attributeName = "userVersion")
    public String getUserVersion() {
        return userVersion;
    }

    /**
     * Unlike the other getters, this one uses the is prefix. The explicit annotation maps it to
     * showWeekNumber, and setShowWeekNumber is its setter because both derive the property name
     * showWeekNumber.
     */
    @DynamoDBAttribute(attributeName = "showWeekNumber")
    public Boolean isShowWeekNumber() {
        return showWeekNumber;
    }

    /**
     * Setters carry no annotations. The mapper pairs each one with the annotated getter of the
     * same property name and calls it with the stored value when an item is loaded.
     */
    public void setCommentNotificationOn(Boolean commentNotificationOn) {
        this.commentNotificationOn = commentNotificationOn;
    }

    public void setDefaultAlert(int defaultAlert) {
        this.defaultAlert = defaultAlert;
    }

    public void setDefaultAllDayAlert(int defaultAllDayAlert) {
        this.defaultAllDayAlert = defaultAllDayAlert;
    }

    public void setDefaultDuration(int defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public void setDefaultPriority(int defaultPriority) {
        this.defaultPriority = defaultPriority;
    }

    public void setEmailNotificationOn(Boolean emailNotificationOn) {
        this.emailNotificationOn = emailNotificationOn;
    }

    public void setFirstDayofWeek(int firstDayofWeek) {
        this.firstDayofWeek = firstDayofWeek;
    }

    /**
     * The property isChildAccount pairs getIsChildAccount with this setter. The parameter name
     * drops the is prefix, but the field written is still isChildAccount.
     */
    public void setIsChildAccount(Boolean childAccount) {
        isChildAccount = childAccount;
    }

    public void setIsMonthText(Boolean monthText) {
        isMonthText = monthText;
    }

    public void setIsRegister(Boolean register) {
        isRegister = register;
    }

    public void setIsShowLocalCal(Boolean showLocalCal) {
        isShowLocalCal = showLocalCal;
    }

    public void setJointColor(int jointColor) {
        this.jointColor = jointColor;
    }

    /**
     * Changing the email on an already loaded object makes the next save target the item under the
     * new key. The item under the old email is left in place.
     */
    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public void setMemberFamilyID(String memberFamilyID) {
        this.memberFamilyID = memberFamilyID;
    }

    public void setMemberFamilyImg(String memberFamilyImg) {
        this.memberFamilyImg = memberFamilyImg;
    }

    public void setMemberFamilyName(String memberFamilyName) {
        this.memberFamilyName = memberFamilyName;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMemberNewPwd(String memberNewPwd) {
        this.memberNewPwd = memberNewPwd;
    }

    /**
     * memberOrder is a plain int; nothing here keeps it unique or contiguous among members.
     */
    public void setMemberOrder(int memberOrder) {
        this.memberOrder = memberOrder;
    }

    public void setMemberPwd(String memberPwd) {
        this.memberPwd = memberPwd;
    }

    public void setMemberUpdateDate(String memberUpdateDate) {
        this.memberUpdateDate = memberUpdateDate;
    }

    public void setOtherUserColors(String otherUserColors) {
        this.otherUserColors = otherUserColors;
    }

    public void setShowEmail(String showEmail) {
        this.showEmail = showEmail;
    }

    /**
     * Paired with isShowWeekNumber through the shared property name showWeekNumber. Null is
     * accepted because the field is a boxed Boolean.
     */
    public void setShowWeekNumber(Boolean showWeekNumber) {
        this.showWeekNumber = showWeekNumber;
    }

    public void setTaskNotification(String taskNotification) {
        this.taskNotification = taskNotification;
    }

    public void setTaskNotificationOn(Boolean taskNotificationOn) {
        this.taskNotificationOn = taskNotificationOn;
    }

    /**
     * timePicInterval and the other int settings accept any int; no range is checked here.
     */
    public void setTimePicInterval(int timePicInterval) {
        this.timePicInterval = timePicInterval;
    }

    public void setUpComingMean(int upComingMean) {
        this.upComingMean = upComingMean;
    }

    public void setUserOwnColor(int userOwnColor) {
        this.userOwnColor = userOwnColor;
    }

    public void setUserSpareField1(String userSpareField1) {
        this.userSpareField1 = userSpareField1;
    }

    public void setUserSpareField10(String userSpareField10) {
        this.userSpareField10 = userSpareField10;
    }

    public void setUserSpareField2(String userSpareField2) {
        this.userSpareField2 = userSpareField2;
    }

    public void setUserSpareField3(String userSpareField3) {
        this.userSpareField3 = userSpareField3;
    }

    public void setUserSpareField4(String userSpareField4) {
        this.userSpareField4 = userSpareField4;
    }

    public void setUserSpareField5(String userSpareField5) {
        this.userSpareField5 = userSpareField5;
    }

    public void setUserSpareField6(String userSpareField6) {
        this.userSpareField6 = userSpareField6;
    }

    public void setUserSpareField7(String userSpareField7) {
        this.userSpareField7 = userSpareField7;
    }

    public void setUserSpareField8(String userSpareField8) {
        this.userSpareField8 = userSpareField8;
    }

    public void setUserSpareField9(String userSpareField9) {
        this.userSpareField9 = userSpareField9;
    }

    public void setUserTheme(int userTheme) {
        this.userTheme = userTheme;
    }

    public void setUserVersion(String userVersion) {
        this.userVersion = userVersion;
    }
}
