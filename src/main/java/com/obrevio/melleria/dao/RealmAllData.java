/*
 * Defines one Realm-persisted record type that stores every kind of user data in a single table:
 * contacts and birthdays, calendar events, tasks, projects and lists, memos and recipes. Each kind
 * fills only its own group of columns and leaves the rest at their defaults, and the int dataType
 * column tells readers which group is meaningful. The class has no logic. Every member is a plain
 * field with a getter and setter, so any rule about which columns go together for a kind lives in
 * the code that reads and writes these objects. Any new field added here becomes a new column in
 * the shared table.
 */
package com.obrevio.melleria.dao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * 只需要定义一个实体类
 * 其中dataType用来区分不同的数据类型
 */
public class RealmAllData extends RealmObject {
    /**
     * Realm treats this as the table's unique key. Copying a second object with an existing _id is
     * rejected by a plain insert but overwrites the stored row in an insert-or-update. Set the id
     * before the object is copied into Realm, because a managed object's primary key cannot be
     * changed. On managed objects, go through get_id/set_id rather than this public field, since
     * Realm serves managed values through the accessors.
     */
    @PrimaryKey//数据主键
    public String _id;

    /**
     * The only column marked non-null in the schema, so every row of every dataType must carry a
     * teamId. Writing null here on a managed object fails, and it is the column to filter on when
     * separating one team's rows from another's.
     */
    @Required
    private String teamId;

    /**
     * Memo备忘录（Notes）
     */
    private String memoID;

    /**
     * Shared by any kind that groups its rows. groupSortNumber below holds the ordering value that
     * goes with it.
     */
    private String groupName;//组名

    /**
     * Birthday（生日）----和Person通讯录共用一个表
     * Person
     */
    private String personName;
    /**
     * The full name sits in personName and the parts in these split columns. Nothing here derives
     * one from the others, so whoever edits a contact must keep both forms in step.
     */
    private String personFirstName;
    private String personLastName;
    /**
     * 中间名
     */
    private String personMiddleName;

    /**
     * The phone, email and address columns below each hold many values packed into one String. The
     * packing format belongs to the code that writes them.
     */
    private String personCompany;
    /**
     * 电话号码
     */
    private String personPhones;
    /**
     * 邮箱地址
     */
    private String personEmails;
    /**
     * 所有的联系地址
     */
    private String personAddresses;
    private String personNote;
    /**
     * 头像照片二进制字符串
     */
    private String personImageData;
    /**
     * Holds the group as an id rather than a name, so a renamed group does not need its contacts
     * rewritten.
     */
    private String personGroupID;

    /**
     * Event(日历类型)
     */
    private String evEkEventID;
    /**
     * Where, content, colour and coordinate are free-form Strings. This class does no parsing or
     * range checks on them.
     */
    private String evWhere; //存储位置信息
    private String evContent;
    private String evShowColor; //日历上显示的颜色值
    /**
     * Primitive columns can never be null. An event saved without setting them reads back false
     * here and 0 in evRepeatCount.
     */
    private boolean evRepeatIsAllDay;
    private int evRepeatCount;        //重复的次数
    /**
     * Kept apart from evWhere, so an event can carry a place name, a coordinate, both or neither.
     */
    private String eventCoordinate; //显示位置经纬度

    /**
     * Times are stored as Strings, so ordering or range queries on them compare text, not
     * instants. Any format change must keep text order and time order the same.
     */
    private String evStartTime;
    private String evEndTime;
    /**
     * These three keep the id and times an event had before it was changed, alongside the current
     * evStartTime/evEndTime. Both sets must be written together for the pair to stay consistent.
     */
    private String evOriginalEventID;
    private String evOriginalStartTime;
    private String evOriginalEndTime;
    /**
     * The repeat rule and the alarms are single Strings whose format is set by the callers, not by
     * this class.
     */
    private String evRepeat;
    private String evAlarmsString;
    /**
     * Two separate member lists: the members to be notified and the members involved. Neither is
     * checked against the other.
     */
    private String evNotifyMembers;
    private String evWhoMembers;

    /**
     * Task 和 Project
     */
    private String tskForeignID;
    /**
     * One flag splits a task row from a project row, and tskIsList below splits a list from a list
     * item. With all flags unset, a row reads as a plain task that is not a list.
     */
    private boolean tskIsProject;  //区分Project还是Task
    /**
     * tskStatus, tskRepeatType, tskPriorityIndex and tskProjectSortType are coded ints. An unset
     * row reads 0 for each, so 0 must stay a valid "nothing chosen" value for all of them.
     */
    private int tskStatus;  //完成状态
    private int tskRepeatType;
    private int tskPriorityIndex;
    private int tskProjectSortType;
    private String tskAlertTime;
    /**
     * Flags whether tskAlertTime is meant to be used, because a String alert time alone cannot
     * show "no alert" once a value has been stored.
     */
    private boolean tskHaveAlert;//区别是否有提醒时间
    private boolean tskIsList;  //区分List 还是List item
    private int tskListSortNumber;

    /**
     * The discriminator for the whole table. Every query for one kind of data should filter on it,
     * and it reads 0 when never set.
     */
    private int dataType;//表示数据的类型：int
    private String dataUserID;
    private String dataCreateTime;
    private String dataUpdateTime;
    private String dataTitle;
    private String dataContent;
    private String dataDate;
    /**
     * dataUserID and dataCreateUserID are separate columns, so the owner and the creator of a row
     * may differ.
     */
    private String dataCreateUserID;


    /**
     * Declared away from the other task fields but stored as a normal column. It reads false
     * unless set.
     */
    private boolean tskShowCompleted;

    /**
     * 删除操作
     */
    private boolean dataHasDeleted;

    /**
     * Who edited the row and the image ids are plain Strings. Any list inside them is packed by
     * the caller.
     */
    private String dataWhoEdit;
    private String dataImageIDs;

    private int groupSortNumber;

    /**
     * 冗余字段
     */
    private String dataSpareField1;
    private String dataSpareField3;
    private String dataSpareField4;
    private String dataSpareField5;
    /**
     * An int counter that reads 0 for rows that never set it.
     */
    private int commentIndex;

    /**
     * The assigned users for a task are kept as one String, so assigning or removing one user
     * means rewriting the whole value.
     */
    private String tskAssignToUserIDs;
    private String dataFamilyID;     //家庭ID
    /**
     * Pairs with tskIsRepeat and tskRepeatType. The class does not enforce any link between them.
     */
    private int tskRepeatCycle;

    /**
     * Stored as a String, not a boolean, so its values are whatever the writers agree on.
     */
    private String visible;

    // 是否不显示年份
    private boolean withoutYear;
    // 食谱来源
    private String recipeSource;
    // Ingredients
    private String recipeIngredient;
    // Preparation
    private String recipePreparation;
    // 图片链接
    private String recipeImageUrl;
    /**
     * Both per-user recipe markers are single Strings. Favouriting or hiding a recipe for one user
     * changes only that text and leaves the row visible to everyone else.
     */
    private String recipeFavoriteUser;  // 记录数据在哪些用户展示为收藏
    private String recipeDeleteUser;    // 记录在哪些用户被“删除”

    /**
     * Realm needs a public no-argument constructor to build instances when it reads rows. Removing
     * it, or adding only constructors that take arguments, breaks loading.
     */
    public RealmAllData() {
    }

    /**
     * Like every accessor here, this reads the field directly. On a managed object, Realm's
     * generated subclass supplies the stored value instead.
     */
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * Use this instead of the public _id field when the object is managed by Realm.
     */
    public String get_id() {
        return _id;
    }

    /**
     * Valid only before the object is managed. After that the primary key cannot be changed.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMemoID() {
        return memoID;
    }

    public void setMemoID(String memoID) {
        this.memoID = memoID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonFirstName() {
        return personFirstName;
    }

    public void setPersonFirstName(String personFirstName) {
        this.personFirstName = personFirstName;
    }

    public String getPersonLastName() {
        return personLastName;
    }

    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }

    public String getPersonMiddleName() {
        return personMiddleName;
    }

    public void setPersonMiddleName(String personMiddleName) {
        this.personMiddleName = personMiddleName;
    }

    public String getPersonCompany() {
        return personCompany;
    }

    public void setPersonCompany(String personCompany) {
        this.personCompany = personCompany;
    }

    public String getPersonPhones() {
        return personPhones;
    }

    public void setPersonPhones(String personPhones) {
        this.personPhones = personPhones;
    }

    public String getPersonEmails() {
        return personEmails;
    }

    public void setPersonEmails(String personEmails) {
        this.personEmails = personEmails;
    }

    public String getPersonAddresses() {
        return personAddresses;
    }

    public void setPersonAddresses(String personAddresses) {
        this.personAddresses = personAddresses;
    }

    public String getPersonNote() {
        return personNote;
    }

    public void setPersonNote(String personNote) {
        this.personNote = personNote;
    }

    public String getPersonImageData() {
        return personImageData;
    }

    public void setPersonImageData(String personImageData) {
        this.personImageData = personImageData;
    }

    public String getPersonGroupID() {
        return personGroupID;
    }

    public void setPersonGroupID(String personGroupID) {
        this.personGroupID = personGroupID;
    }

    public String getEvEkEventID() {
        return evEkEventID;
    }

    public void setEvEkEventID(String evEkEventID) {
        this.evEkEventID = evEkEventID;
    }

    public String getEvWhere() {
        return evWhere;
    }

    public void setEvWhere(String evWhere) {
        this.evWhere = evWhere;
    }

    public String getEvContent() {
        return evContent;
    }

    public void setEvContent(String evContent) {
        this.evContent = evContent;
    }

    public String getEvShowColor() {
        return evShowColor;
    }

    public void setEvShowColor(String evShowColor) {
        this.evShowColor = evShowColor;
    }

    public boolean isEvRepeatIsAllDay() {
        return evRepeatIsAllDay;
    }

    public void setEvRepeatIsAllDay(boolean evRepeatIsAllDay) {
        this.evRepeatIsAllDay = evRepeatIsAllDay;
    }

    public int getEvRepeatCount() {
        return evRepeatCount;
    }

    public void setEvRepeatCount(int evRepeatCount) {
        this.evRepeatCount = evRepeatCount;
    }

    public String getEventCoordinate() {
        return eventCoordinate;
    }

    public void setEventCoordinate(String eventCoordinate) {
        this.eventCoordinate = eventCoordinate;
    }

    public String getEvStartTime() {
        return evStartTime;
    }

    public void setEvStartTime(String evStartTime) {
        this.evStartTime = evStartTime;
    }

    public String getEvEndTime() {
        return evEndTime;
    }

    public void setEvEndTime(String evEndTime) {
        this.evEndTime = evEndTime;
    }

    public String getEvOriginalEventID() {
        return evOriginalEventID;
    }

    public void setEvOriginalEventID(String evOriginalEventID) {
        this.evOriginalEventID = evOriginalEventID;
    }

    public String getEvOriginalStartTime() {
        return evOriginalStartTime;
    }

    public void setEvOriginalStartTime(String evOriginalStartTime) {
        this.evOriginalStartTime = evOriginalStartTime;
    }

    public String getEvOriginalEndTime() {
        return evOriginalEndTime;
    }

    public void setEvOriginalEndTime(String evOriginalEndTime) {
        this.evOriginalEndTime = evOriginalEndTime;
    }

    public String getEvRepeat() {
        return evRepeat;
    }

    public void setEvRepeat(String evRepeat) {
        this.evRepeat = evRepeat;
    }

    public String getEvAlarmsString() {
        return evAlarmsString;
    }

    public void setEvAlarmsString(String evAlarmsString) {
        this.evAlarmsString = evAlarmsString;
    }

    public String getEvNotifyMembers() {
        return evNotifyMembers;
    }

    public void setEvNotifyMembers(String evNotifyMembers) {
        this.evNotifyMembers = evNotifyMembers;
    }

    public String getEvWhoMembers() {
        return evWhoMembers;
    }

    public void setEvWhoMembers(String evWhoMembers) {
        this.evWhoMembers = evWhoMembers;
    }

    public String getTskForeignID() {
        return tskForeignID;
    }

    public void setTskForeignID(String tskForeignID) {
        this.tskForeignID = tskForeignID;
    }

    public boolean getTskIsProject() {
        return tskIsProject;
    }

    public void setTskIsProject(boolean tskIsProject) {
        this.tskIsProject = tskIsProject;
    }

    public int getTskStatus() {
        return tskStatus;
    }

    public void setTskStatus(int tskStatus) {
        this.tskStatus = tskStatus;
    }

    public int getTskRepeatType() {
        return tskRepeatType;
    }

    public void setTskRepeatType(int tskRepeatType) {
        this.tskRepeatType = tskRepeatType;
    }

    public int getTskPriorityIndex() {
        return tskPriorityIndex;
    }

    public void setTskPriorityIndex(int tskPriorityIndex) {
        this.tskPriorityIndex = tskPriorityIndex;
    }

    public int getTskProjectSortType() {
        return tskProjectSortType;
    }

    public void setTskProjectSortType(int tskProjectSortType) {
        this.tskProjectSortType = tskProjectSortType;
    }

    public String getTskAlertTime() {
        return tskAlertTime;
    }

    public void setTskAlertTime(String tskAlertTime) {
        this.tskAlertTime = tskAlertTime;
    }

    public boolean getTskHaveAlert() {
        return tskHaveAlert;
    }

    public void setTskHaveAlert(boolean tskHaveAlert) {
        this.tskHaveAlert = tskHaveAlert;
    }

    public boolean isTskIsList() {
        return tskIsList;
    }

    public void setTskIsList(boolean tskIsList) {
        this.tskIsList = tskIsList;
    }

    public int getTskListSortNumber() {
        return tskListSortNumber;
    }

    public void setTskListSortNumber(int tskListSortNumber) {
        this.tskListSortNumber = tskListSortNumber;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataUserID() {
        return dataUserID;
    }

    public void setDataUserID(String dataUserID) {
        this.dataUserID = dataUserID;
    }

    public String getDataCreateTime() {
        return dataCreateTime;
    }

    public void setDataCreateTime(String dataCreateTime) {
        this.dataCreateTime = dataCreateTime;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public void setDataUpdateTime(String dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
    }

    public String getDataTitle() {
        return dataTitle;
    }

    public void setDataTitle(String dataTitle) {
        this.dataTitle = dataTitle;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public String getDataDate() {
        return dataDate;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    public String getDataCreateUserID() {
        return dataCreateUserID;
    }

    public void setDataCreateUserID(String dataCreateUserID) {
        this.dataCreateUserID = dataCreateUserID;
    }

    /**
     * True means the row is flagged as deleted. The object itself is still stored and can be read.
     */
    public boolean getDataHasDeleted() {
        return dataHasDeleted;
    }

    public void setDataHasDeleted(boolean dataHasDeleted) {
        this.dataHasDeleted = dataHasDeleted;
    }

    public String getDataWhoEdit() {
        return dataWhoEdit;
    }

    public void setDataWhoEdit(String dataWhoEdit) {
        this.dataWhoEdit = dataWhoEdit;
    }

    public String getDataImageIDs() {
        return dataImageIDs;
    }

    public void setDataImageIDs(String dataImageIDs) {
        this.dataImageIDs = dataImageIDs;
    }

    public int getGroupSortNumber() {
        return groupSortNumber;
    }

    public void setGroupSortNumber(int groupSortNumber) {
        this.groupSortNumber = groupSortNumber;
    }

    public String getDataSpareField1() {
        return dataSpareField1;
    }

    public void setDataSpareField1(String dataSpareField1) {
        this.dataSpareField1 = dataSpareField1;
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

    public int getCommentIndex() {
        return commentIndex;
    }

    public void setCommentIndex(int commentIndex) {
        this.commentIndex = commentIndex;
    }

    /**
     * The birthday notify and alert values have their fields declared further down. Field position
     * does not matter to Java or Realm, so both are ordinary columns.
     */
    public String getBirthdayNotify() {
        return birthdayNotify;
    }

    public void setBirthdayNotify(String birthdayNotify) {
        this.birthdayNotify = birthdayNotify;
    }

    public String getBirthdayAlert() {
        return birthdayAlert;
    }

    public void setBirthdayAlert(String birthdayAlert) {
        this.birthdayAlert = birthdayAlert;
    }

    /**
     * A String column for the birthday notify setting, which reads null until set.
     */
    private String birthdayNotify;



    /**
     * The birthday alert value, separate from the notify setting above. The two are never compared
     * here.
     */
    private String birthdayAlert;

    public String getTskAssignToUserIDs() {
        return tskAssignToUserIDs;
    }

    public void setTskAssignToUserIDs(String tskAssignToUserIDs) {
        this.tskAssignToUserIDs = tskAssignToUserIDs;
    }

    public String getDataFamilyID() {
        return dataFamilyID;
    }

    public void setDataFamilyID(String dataFamilyID) {
        this.dataFamilyID = dataFamilyID;
    }

    /**
     * Reads the tskIsRepeat field declared just below. It reads false for any row that never set
     * it.
     */
    public boolean isTskIsRepeat() {
        return tskIsRepeat;
    }

    public void setTskIsRepeat(boolean tskIsRepeat) {
        this.tskIsRepeat = tskIsRepeat;
    }

    public int getTskRepeatCycle() {
        return tskRepeatCycle;
    }

    public void setTskRepeatCycle(int tskRepeatCycle) {
        this.tskRepeatCycle = tskRepeatCycle;
    }

    /**
     * A primitive flag, so a task saved without it reads as non-repeating.
     */
    private boolean tskIsRepeat;



    /**
     * Returns whatever String was stored, or null if the row never set one.
     */
    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    /**
     * Shares the boolean default of false, so dates stored without it are treated as having a
     * year.
     */
    public boolean getWithoutYear() {
        return withoutYear;
    }

    public void setWithoutYear(boolean withoutYear) {
        this.withoutYear = withoutYear;
    }

    public String getRecipeSource() {
        return recipeSource;
    }

    public void setRecipeSource(String recipeSource) {
        this.recipeSource = recipeSource;
    }

    public String getRecipeIngredient() {
        return recipeIngredient;
    }

    public void setRecipeIngredient(String recipeIngredient) {
        this.recipeIngredient = recipeIngredient;
    }

    public String getRecipePreparation() {
        return recipePreparation;
    }

    public void setRecipePreparation(String recipePreparation) {
        this.recipePreparation = recipePreparation;
    }

    public String getRecipeImageUrl() {
        return recipeImageUrl;
    }

    public void setRecipeImageUrl(String recipeImageUrl) {
        this.recipeImageUrl = recipeImageUrl;
    }

    public String getRecipeFavoriteUser() {
        return recipeFavoriteUser;
    }

    public void setRecipeFavoriteUser(String recipeFavoriteUser) {
        this.recipeFavoriteUser = recipeFavoriteUser;
    }

    public String getRecipeDeleteUser() {
        return recipeDeleteUser;
    }

    public void setRecipeDeleteUser(String recipeDeleteUser) {
        this.recipeDeleteUser = recipeDeleteUser;
    }


    /**
     * Returns the stored flag. It reads false for a row that never set it.
     */
    public boolean getTskShowCompleted() {
        return tskShowCompleted;
    }

    public void setTskShowCompleted(boolean tskShowCompleted) {
        this.tskShowCompleted = tskShowCompleted;
    }

    /**
     * A stored per-row flag, separate from recipeFavoriteUser. Setting one does not update the
     * other.
     */
    public void setRecipeIsfavorite(boolean recipeIsfavorite) {
        this.recipeIsfavorite = recipeIsfavorite;
    }

    /**
     * Reads the field declared just below, which defaults to false.
     */
    public boolean getRecipeIsfavorite(){
        return this.recipeIsfavorite;
    }

    // 是否显示为recipe的收藏图标
    private boolean recipeIsfavorite ;

}
