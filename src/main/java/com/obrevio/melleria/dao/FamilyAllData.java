/*
 * Maps one item of the DynamoDB table FamilyAllData to a plain Java object using the AWS mobile
 * DynamoDBMapper annotations. Each annotated getter names the stored attribute, and the setter of
 * the same property is what fills the field when an item is loaded. An item is identified by the
 * pair of dataID as hash key and dataFamilyID as range key. One flat class carries shared record
 * fields plus separate event, person, recipe and task groups, and nothing here checks which group
 * a given record fills. No constructor is declared, so the mapper creates instances through the
 * implicit no-argument one.
 */
package com.obrevio.melleria.dao;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * This string is the physical table every load, save and query goes to; renaming the class leaves
 * it unchanged, while editing it points all mapper calls for this type at another table.
 */
@DynamoDBTable(tableName = "FamilyAllData")
public class FamilyAllData {
    /**
     * Hash key half of the item identity; two objects with the same dataID but different
     * dataFamilyID are two separate items.
     */
    private String   dataID;
    /**
     * Range key; a key-based load or delete needs this as well as dataID, and a query on a dataID
     * alone can return items from several families that share that id.
     */
    private String   dataFamilyID;
    private String   dataUserID;
    private String   dataCreateUserID;
    private String   dataWhoEdit;
    /**
     * Times and dates are plain strings, so any ordering or comparison between them depends on the
     * text format callers write; this class checks none of it.
     */
    private String   dataCreateTime;
    private String   dataUpdateTime;
    private String   dataDate;
    /**
     * Primitive int, so an item lacking the attribute loads as 0 and 0 cannot be told apart from
     * absent; nothing in this class ties the value to which field groups below are filled.
     */
    private int      dataType;
    private String   dataTitle;
    private String   dataContext;
    /**
     * One string attribute; any list of ids inside it is built and parsed by callers, not by the
     * mapper.
     */
    private String   dataImageIDs;
    /**
     * Spare slots with no meaning assigned in this class; they are mapped like every other field,
     * so whatever callers put in them travels to and from the table.
     */
    private String   dataSpareField1;
    private String   dataSpareField2;
    private String   dataSpareField3;
    private String   dataSpareField4;
    private String   dataSpareField5;
    /**
     * Boxed Boolean, unlike the primitive flags further down, so it has three states: null when
     * never stored, false and true.
     */
    private Boolean  dataHasDeleted;

    //event
    private String   evOriginalStartTime;
    private String   evStartTime;
    private String   evOriginalEndTime;
    private String   evEndTime;
    private String   evOriginalEventID;
    private String   evContent;
    private String   evRepeat;
    /**
     * Alarms and the member strings below are each kept in a single string attribute, so any
     * structure inside is encoded and decoded by callers.
     */
    private String   evAlarmsString;
    private String   evNotifyMembers;
    private String   evShowColor;
    /**
     * Primitive int; an item written without it loads as 0, and negative values are not rejected
     * anywhere here.
     */
    private int      evRepeatCount;
    /**
     * Primitive boolean, so a missing attribute loads as false and an object never holds an unset
     * state here.
     */
    private boolean  evRepeatIsAllDay;
    private String   evEkEventID;
    private String   evWhere;
    /**
     * The stored attribute name comes from the annotation on the getter, not from this field, so
     * renaming the field alone does not change what is written to the table.
     */
    private String   eventCoordinate;
    private String   evWhoMembers;

    //person
    private String   personGroupID;
    private String   personName;
    private String   personCompany;
    private String   personFirstName;
    private String   personMiddleName;
    private String   personLastName;
    private String   personPhones;
    private String   personEmails;
    private String   personAddresses;
    private String   personNote;
    /**
     * Image content carried inside a string attribute of the item, so its length adds directly to
     * the stored size of the whole item.
     */
    private String   personImageData;
    private String   groupName;
    /**
     * Primitive int; items that never stored it load as 0, the same value as one explicitly set to
     * 0.
     */
    private int      groupSortNumber;
    private String   birthdayNotify;
    private String   birthdayAlert;
    /**
     * Boxed, so callers must treat null as a distinct case from false when reading it.
     */
    private Boolean  withoutYear;

    //recipe
    private String   recipeImageUrl;
    private String   recipeIngredient;
    private String   recipePreparation;
    private String   recipeSource;
    private String   recipeFavoriteUser;
    private String   recipeDeleteUser;
    /**
     * Boxed Boolean and may be null, unlike the per-user string fields just above it.
     */
    private Boolean  recipeIsfavorite;
    
    //tasks
    private boolean  tskIsRepeat;
    private String   tskForeignID;
    private String   tskAssignToUserIDs;
    /**
     * Primitive int, so a task item missing this attribute reads back as status 0.
     */
    private int      tskStatus;
    private String   tskAlertTime;
    private int      tskRepeatType;
    /**
     * Both repeat settings are primitives, so an item without them yields 0 for each rather than
     * an unset marker.
     */
    private int      tskRepeatCycle;
    private int      tskPriorityIndex;
    private Boolean  tskHaveAlert;
    private boolean  tskIsList;
    /**
     * Boxed while tskIsList beside it is primitive, so this one alone can be null.
     */
    private Boolean  tskIsProject;
    private int      tskListSortNumber;
    private int      tskProjectSortType;
    private Boolean  tskShowCompleted;

    /**
     * The stored attribute name in this annotation is spelled differently from the property name,
     * and existing items use that spelling; editing the string would leave their stored values
     * unread into this field.
     */
    @DynamoDBAttribute(attributeName = "birtydayAlert")
    public String getBirthdayAlert() {
        return birthdayAlert;
    }

    @DynamoDBAttribute(attributeName = "birthdayNotify")
    public String getBirthdayNotify() {
        return birthdayNotify;
    }

    /**
     * Stored under the attribute name dataContent rather than the property name, so filters,
     * projections and other clients must use dataContent.
     */
    @DynamoDBAttribute(attributeName = "dataContent")
    public String getDataContext() {
        return dataContext;
    }

    @DynamoDBAttribute(attributeName = "dataCreateTime")
    public String getDataCreateTime() {
        return dataCreateTime;
    }

    @DynamoDBAttribute(attributeName = "dataCreateUserID")
    public String getDataCreateUserID() {
        return dataCreateUserID;
    }

    @DynamoDBAttribute(attributeName = "dataDate")
    public String getDataDate() {
        return dataDate;
    }

    /**
     * Declaring this as range key makes the pair with dataID the item identity; moving the
     * annotation would change how every existing item is addressed.
     */
    @DynamoDBRangeKey(attributeName = "dataFamilyID")
    public String getDataFamilyID() {
        return dataFamilyID;
    }

    /**
     * The hash key attribute must be present on every save, since the table cannot store an item
     * without it.
     */
    @DynamoDBHashKey(attributeName = "dataID")
    public String getDataID() {
        return dataID;
    }

    @DynamoDBAttribute(attributeName = "dataImageIDs")
    public String getDataImageIDs() {
        return dataImageIDs;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField1")
    public String getDataSpareField1() {
        return dataSpareField1;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField2")
    public String getDataSpareField2() {
        return dataSpareField2;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField3")
    public String getDataSpareField3() {
        return dataSpareField3;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField4")
    public String getDataSpareField4() {
        return dataSpareField4;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField5")
    public String getDataSpareField5() {
        return dataSpareField5;
    }

    @DynamoDBAttribute(attributeName = "dataTitle")
    public String getDataTitle() {
        return dataTitle;
    }

    /**
     * Returned as int, so a caller cannot tell a stored 0 from an item with no dataType attribute.
     */
    @DynamoDBAttribute(attributeName = "dataType")
    public int getDataType() {
        return dataType;
    }

    @DynamoDBAttribute(attributeName = "dataUpdateTime")
    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    @DynamoDBAttribute(attributeName = "dataUserID")
    public String getDataUserID() {
        return dataUserID;
    }

    @DynamoDBAttribute(attributeName = "dataWhoEdit")
    public String getDataWhoEdit() {
        return dataWhoEdit;
    }

    @DynamoDBAttribute(attributeName = "evAlarmsString")
    public String getEvAlarmsString() {
        return evAlarmsString;
    }

    @DynamoDBAttribute(attributeName = "evContent")
    public String getEvContent() {
        return evContent;
    }

    @DynamoDBAttribute(attributeName = "evEkEventID")
    public String getEvEkEventID() {
        return evEkEventID;
    }

    @DynamoDBAttribute(attributeName = "evEndTime")
    public String getEvEndTime() {
        return evEndTime;
    }

    @DynamoDBAttribute(attributeName = "evNotifyMembers")
    public String getEvNotifyMembers() {
        return evNotifyMembers;
    }

    @DynamoDBAttribute(attributeName = "evOriginalEndTime")
    public String getEvOriginalEndTime() {
        return evOriginalEndTime;
    }

    @DynamoDBAttribute(attributeName = "evOriginalEventID")
    public String getEvOriginalEventID() {
        return evOriginalEventID;
    }

    @DynamoDBAttribute(attributeName = "evOriginalStartTime")
    public String getEvOriginalStartTime() {
        return evOriginalStartTime;
    }

    @DynamoDBAttribute(attributeName = "evRepeat")
    public String getEvRepeat() {
        return evRepeat;
    }

    /**
     * Primitive return; an event never given a count reports 0.
     */
    @DynamoDBAttribute(attributeName = "evRepeatCount")
    public int getEvRepeatCount() {
        return evRepeatCount;
    }

    @DynamoDBAttribute(attributeName = "evShowColor")
    public String getEvShowColor() {
        return evShowColor;
    }

    @DynamoDBAttribute(attributeName = "evStartTime")
    public String getEvStartTime() {
        return evStartTime;
    }

    @DynamoDBAttribute(attributeName = "evWhere")
    public String getEvWhere() {
        return evWhere;
    }

    @DynamoDBAttribute(attributeName = "evWhoMembers")
    public String getEvWhoMembers() {
        return evWhoMembers;
    }

    @DynamoDBAttribute(attributeName = "eventCoordinate")
    public String getEventCoordinate() {
        return eventCoordinate;
    }

    @DynamoDBAttribute(attributeName = "groupName")
    public String getGroupName() {
        return groupName;
    }

    @DynamoDBAttribute(attributeName = "groupSortNumber")
    public int getGroupSortNumber() {
        return groupSortNumber;
    }

    @DynamoDBAttribute(attributeName = "personAddresses")
    public String getPersonAddresses() {
        return personAddresses;
    }

    @DynamoDBAttribute(attributeName = "personCompany")
    public String getPersonCompany() {
        return personCompany;
    }

    @DynamoDBAttribute(attributeName = "personEmails")
    public String getPersonEmails() {
        return personEmails;
    }

    @DynamoDBAttribute(attributeName = "personFirstName")
    public String getPersonFirstName() {
        return personFirstName;
    }

    @DynamoDBAttribute(attributeName = "personGroupID")
    public String getPersonGroupID() {
        return personGroupID;
    }

    @DynamoDBAttribute(attributeName = "personImageData")
    public String getPersonImageData() {
        return personImageData;
    }

    @DynamoDBAttribute(attributeName = "personLastName")
    public String getPersonLastName() {
        return personLastName;
    }

    @DynamoDBAttribute(attributeName = "personMiddleName")
    public String getPersonMiddleName() {
        return personMiddleName;
    }

    @DynamoDBAttribute(attributeName = "personName")
    public String getPersonName() {
        return personName;
    }

    @DynamoDBAttribute(attributeName = "personNote")
    public String getPersonNote() {
        return personNote;
    }

    @DynamoDBAttribute(attributeName = "personPhones")
    public String getPersonPhones() {
        return personPhones;
    }

    @DynamoDBAttribute(attributeName = "recipeDeleteUser")
    public String getRecipeDeleteUser() {
        return recipeDeleteUser;
    }

    @DynamoDBAttribute(attributeName = "recipeFavoriteUser")
    public String getRecipeFavoriteUser() {
        return recipeFavoriteUser;
    }

    @DynamoDBAttribute(attributeName = "recipeImageUrl")
    public String getRecipeImageUrl() {
        return recipeImageUrl;
    }

    @DynamoDBAttribute(attributeName = "recipeIngredient")
    public String getRecipeIngredient() {
        return recipeIngredient;
    }

    /**
     * The getter and setter both spell Isfavorite with a lower-case f; they must keep matching
     * names for the mapper to pair them as one property.
     */
    @DynamoDBAttribute(attributeName = "recipeIsfavorite")
    public Boolean getRecipeIsfavorite() {
        return recipeIsfavorite;
    }

    @DynamoDBAttribute(attributeName = "recipePreparation")
    public String getRecipePreparation() {
        return recipePreparation;
    }

    @DynamoDBAttribute(attributeName = "recipeSource")
    public String getRecipeSource() {
        return recipeSource;
    }

    @DynamoDBAttribute(attributeName = "tskAlertTime")
    public String getTskAlertTime() {
        return tskAlertTime;
    }

    @DynamoDBAttribute(attributeName = "tskAssignToUserIDs")
    public String getTskAssignToUserIDs() {
        return tskAssignToUserIDs;
    }

    @DynamoDBAttribute(attributeName = "tskForeignID")
    public String getTskForeignID() {
        return tskForeignID;
    }

    @DynamoDBAttribute(attributeName = "tskListSortNumber")
    public int getTskListSortNumber() {
        return tskListSortNumber;
    }

    @DynamoDBAttribute(attributeName = "tskPriorityIndex")
    public int getTskPriorityIndex() {
        return tskPriorityIndex;
    }

    @DynamoDBAttribute(attributeName = "tskProjectSortType")
    public int getTskProjectSortType() {
        return tskProjectSortType;
    }

    @DynamoDBAttribute(attributeName = "tskRepeatCycle")
    public int getTskRepeatCycle() {
        return tskRepeatCycle;
    }

    @DynamoDBAttribute(attributeName = "tskRepeatType")
    public int getTskRepeatType() {
        return tskRepeatType;
    }

    @DynamoDBAttribute(attributeName = "tskStatus")
    public int getTskStatus() {
        return tskStatus;
    }

    @DynamoDBAttribute(attributeName = "withoutYear")
    public Boolean getWithoutYear() {
        return withoutYear;
    }

    /**
     * Boxed Boolean behind an is-prefixed getter; writing if (item.isDataHasDeleted()) throws a
     * NullPointerException when the attribute was never stored.
     */
    @DynamoDBAttribute(attributeName = "dataHasDeleted")
    public Boolean isDataHasDeleted() {
        return dataHasDeleted;
    }

    /**
     * Primitive return, so this flag is false whenever the item lacks it.
     */
    @DynamoDBAttribute(attributeName = "evRepeatIsAllDay")
    public boolean isEvRepeatIsAllDay() {
        return evRepeatIsAllDay;
    }

    /**
     * May return null; unboxing it directly in a condition throws when the item has no
     * tskHaveAlert attribute.
     */
    @DynamoDBAttribute(attributeName = "tskHaveAlert")
    public Boolean isTskHaveAlert() {
        return tskHaveAlert;
    }

    @DynamoDBAttribute(attributeName = "tskIsList")
    public boolean isTskIsList() {
        return tskIsList;
    }

    /**
     * Null-returning like isTskHaveAlert, while isTskIsList just above always returns a concrete
     * value.
     */
    @DynamoDBAttribute(attributeName = "tskIsProject")
    public Boolean isTskIsProject() {
        return tskIsProject;
    }

    @DynamoDBAttribute(attributeName = "tskIsRepeat")
    public boolean isTskIsRepeat() {
        return tskIsRepeat;
    }

    /**
     * Returns null for items saved without it; callers that want false as the default must
     * substitute it themselves.
     */
    @DynamoDBAttribute(attributeName = "tskShowCompleted")
    public Boolean isTskShowCompleted() {
        return tskShowCompleted;
    }

    /**
     * Assigns as given with no checks; any string, null included, goes to the attribute named in
     * getBirthdayAlert.
     */
    public void setBirthdayAlert(String birthdayAlert) {
        this.birthdayAlert = birthdayAlert;
    }

    public void setBirthdayNotify(String birthdayNotify) {
        this.birthdayNotify = birthdayNotify;
    }

    /**
     * The value set here is stored under dataContent, the name on the matching getter.
     */
    public void setDataContext(String dataContext) {
        this.dataContext = dataContext;
    }

    public void setDataCreateTime(String dataCreateTime) {
        this.dataCreateTime = dataCreateTime;
    }

    public void setDataCreateUserID(String dataCreateUserID) {
        this.dataCreateUserID = dataCreateUserID;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    /**
     * Changing the range key of a loaded object and saving it writes a different item instead of
     * moving the existing one, because the key pair is the item's identity.
     */
    public void setDataFamilyID(String dataFamilyID) {
        this.dataFamilyID = dataFamilyID;
    }

    /**
     * Passing null returns the flag to its unset state, which differs from false for anyone
     * reading it.
     */
    public void setDataHasDeleted(Boolean dataHasDeleted) {
        this.dataHasDeleted = dataHasDeleted;
    }

    /**
     * Like the range key, changing this on a loaded object makes the next save address another
     * item.
     */
    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public void setDataImageIDs(String dataImageIDs) {
        this.dataImageIDs = dataImageIDs;
    }

    public void setDataSpareField1(String dataSpareField1) {
        this.dataSpareField1 = dataSpareField1;
    }

    public void setDataSpareField2(String dataSpareField2) {
        this.dataSpareField2 = dataSpareField2;
    }

    public void setDataSpareField3(String dataSpareField3) {
        this.dataSpareField3 = dataSpareField3;
    }

    public void setDataSpareField4(String dataSpareField4) {
        this.dataSpareField4 = dataSpareField4;
    }

    public void setDataSpareField5(String dataSpareField5) {
        this.dataSpareField5 = dataSpareField5;
    }

    public void setDataTitle(String dataTitle) {
        this.dataTitle = dataTitle;
    }

    /**
     * Any int is accepted; no range of record kinds is enforced here.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDataUpdateTime(String dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
    }

    public void setDataUserID(String dataUserID) {
        this.dataUserID = dataUserID;
    }

    public void setDataWhoEdit(String dataWhoEdit) {
        this.dataWhoEdit = dataWhoEdit;
    }

    public void setEvAlarmsString(String evAlarmsString) {
        this.evAlarmsString = evAlarmsString;
    }

    public void setEvContent(String evContent) {
        this.evContent = evContent;
    }

    public void setEvEkEventID(String evEkEventID) {
        this.evEkEventID = evEkEventID;
    }

    public void setEvEndTime(String evEndTime) {
        this.evEndTime = evEndTime;
    }

    public void setEvNotifyMembers(String evNotifyMembers) {
        this.evNotifyMembers = evNotifyMembers;
    }

    public void setEvOriginalEndTime(String evOriginalEndTime) {
        this.evOriginalEndTime = evOriginalEndTime;
    }

    public void setEvOriginalEventID(String evOriginalEventID) {
        this.evOriginalEventID = evOriginalEventID;
    }

    public void setEvOriginalStartTime(String evOriginalStartTime) {
        this.evOriginalStartTime = evOriginalStartTime;
    }

    public void setEvRepeat(String evRepeat) {
        this.evRepeat = evRepeat;
    }

    /**
     * Accepts negative and zero counts without complaint.
     */
    public void setEvRepeatCount(int evRepeatCount) {
        this.evRepeatCount = evRepeatCount;
    }

    /**
     * A primitive parameter cannot carry null, so this field can never be cleared to unset.
     */
    public void setEvRepeatIsAllDay(boolean evRepeatIsAllDay) {
        this.evRepeatIsAllDay = evRepeatIsAllDay;
    }

    public void setEvShowColor(String evShowColor) {
        this.evShowColor = evShowColor;
    }

    public void setEvStartTime(String evStartTime) {
        this.evStartTime = evStartTime;
    }

    public void setEvWhere(String evWhere) {
        this.evWhere = evWhere;
    }

    public void setEvWhoMembers(String evWhoMembers) {
        this.evWhoMembers = evWhoMembers;
    }

    public void setEventCoordinate(String eventCoordinate) {
        this.eventCoordinate = eventCoordinate;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupSortNumber(int groupSortNumber) {
        this.groupSortNumber = groupSortNumber;
    }

    public void setPersonAddresses(String personAddresses) {
        this.personAddresses = personAddresses;
    }

    public void setPersonCompany(String personCompany) {
        this.personCompany = personCompany;
    }

    public void setPersonEmails(String personEmails) {
        this.personEmails = personEmails;
    }

    public void setPersonFirstName(String personFirstName) {
        this.personFirstName = personFirstName;
    }

    public void setPersonGroupID(String personGroupID) {
        this.personGroupID = personGroupID;
    }

    public void setPersonImageData(String personImageData) {
        this.personImageData = personImageData;
    }

    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }

    public void setPersonMiddleName(String personMiddleName) {
        this.personMiddleName = personMiddleName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonNote(String personNote) {
        this.personNote = personNote;
    }

    public void setPersonPhones(String personPhones) {
        this.personPhones = personPhones;
    }

    public void setRecipeDeleteUser(String recipeDeleteUser) {
        this.recipeDeleteUser = recipeDeleteUser;
    }

    public void setRecipeFavoriteUser(String recipeFavoriteUser) {
        this.recipeFavoriteUser = recipeFavoriteUser;
    }

    public void setRecipeImageUrl(String recipeImageUrl) {
        this.recipeImageUrl = recipeImageUrl;
    }

    public void setRecipeIngredient(String recipeIngredient) {
        this.recipeIngredient = recipeIngredient;
    }

    /**
     * Null is accepted and yields the unset state for the favourite flag.
     */
    public void setRecipeIsfavorite(Boolean recipeIsfavorite) {
        this.recipeIsfavorite = recipeIsfavorite;
    }

    public void setRecipePreparation(String recipePreparation) {
        this.recipePreparation = recipePreparation;
    }

    public void setRecipeSource(String recipeSource) {
        this.recipeSource = recipeSource;
    }

    public void setTskAlertTime(String tskAlertTime) {
        this.tskAlertTime = tskAlertTime;
    }

    public void setTskAssignToUserIDs(String tskAssignToUserIDs) {
        this.tskAssignToUserIDs = tskAssignToUserIDs;
    }

    public void setTskForeignID(String tskForeignID) {
        this.tskForeignID = tskForeignID;
    }

    public void setTskHaveAlert(Boolean tskHaveAlert) {
        this.tskHaveAlert = tskHaveAlert;
    }

    public void setTskIsList(boolean tskIsList) {
        this.tskIsList = tskIsList;
    }

    /**
     * Null is accepted, unlike setTskIsList, which takes a primitive.
     */
    public void setTskIsProject(Boolean tskIsProject) {
        this.tskIsProject = tskIsProject;
    }

    public void setTskIsRepeat(boolean tskIsRepeat) {
        this.tskIsRepeat = tskIsRepeat;
    }

    public void setTskListSortNumber(int tskListSortNumber) {
        this.tskListSortNumber = tskListSortNumber;
    }

    public void setTskPriorityIndex(int tskPriorityIndex) {
        this.tskPriorityIndex = tskPriorityIndex;
    }

    public void setTskProjectSortType(int tskProjectSortType) {
        this.tskProjectSortType = tskProjectSortType;
    }

    public void setTskRepeatCycle(int tskRepeatCycle) {
        this.tskRepeatCycle = tskRepeatCycle;
    }

    /**
     * Any int is stored; no repeat kinds are defined or checked here.
     */
    public void setTskRepeatType(int tskRepeatType) {
        this.tskRepeatType = tskRepeatType;
    }

    public void setTskShowCompleted(Boolean tskShowCompleted) {
        this.tskShowCompleted = tskShowCompleted;
    }

    public void setTskStatus(int tskStatus) {
        this.tskStatus = tskStatus;
    }

    /**
     * Null leaves the birthday flag unset rather than false, matching how getWithoutYear reports
     * it.
     */
    public void setWithoutYear(Boolean withoutYear) {
        this.withoutYear = withoutYear;
    }
}
