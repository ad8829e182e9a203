/*
 * Carries one contact or contact group as private fields that are reached only through getter and
 * setter pairs. There is no logic: each setter stores its argument unchanged and each getter
 * returns it, with no check on nulls or on the range of the int flags. A new instance starts at
 * Java defaults: null strings, 0 for isgroup, isDelete, groupsortnumber, syncstatus and both
 * times, and false for ischeck.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * A contact or contact group (isgroup 1) as a bean whose property names follow the contact
 * table's columns, misspellings included (persomFirstName, presonPhones, pesonNote). ischeck is
 * the list selection state and is not stored.
 */
public class ContactsDao implements Serializable {
    private String contactID;
    private String circleID;
    private String personName;
    /**
     * Contact calls this value personFirstName, so code that moves data between the two classes
     * has to pair them by hand. The same goes for presonPhones with personPhones, pesonNote with
     * personNote, groupsortnumber with groupSortNumber and isgroup with isGroup.
     */
    private String persomFirstName;
    private String personMiddleName;
    private String personLastName;
    private String personCompany;
    private String personEmail;
    private String presonPhones;
    private String personAddresses;
    private String pesonNote;
    private String personImageData;
    private String personCoordinate;
    private String groupID;
    private String groupName;
    /**
     * Stored as given; nothing in this class orders groups by it or keeps its values unique.
     */
    private int groupsortnumber;
    private int isgroup;
    private int isDelete;
    private String localID;
    /**
     * Both times are plain longs with no unit enforced here, and both read 0 until set, so a 0
     * looks the same as a time that was never set.
     */
    private long createDate;
    private long lastUpdateTime;
    private int syncstatus;
    private String dataSpareField1;
    private String dataSpareField2;
    private String dataSpareField3;
    private String dataSpareField4;
    private String dataSpareField5;
    /**
     * Not transient, unlike Contact.itemType, so Java serialization writes it along with every
     * other field.
     */
    private boolean ischeck;

    public String getContactID() {
        return contactID;
    }

    /**
     * Accepts null or any string; nothing here checks the id's format or uniqueness.
     */
    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    /**
     * Bean introspection derives the property name persomFirstName from this getter, so any
     * mapping by property name must use that spelling.
     */
    public String getPersomFirstName() {
        return persomFirstName;
    }

    public void setPersomFirstName(String persomFirstName) {
        this.persomFirstName = persomFirstName;
    }

    public String getPersonMiddleName() {
        return personMiddleName;
    }

    public void setPersonMiddleName(String personMiddleName) {
        this.personMiddleName = personMiddleName;
    }

    public String getPersonLastName() {
        return personLastName;
    }

    public void setPersonLastName(String personLastName) {
        this.personLastName = personLastName;
    }

    public String getPersonCompany() {
        return personCompany;
    }

    public void setPersonCompany(String personCompany) {
        this.personCompany = personCompany;
    }

    public String getPersonEmail() {
        return personEmail;
    }

    public void setPersonEmail(String personEmail) {
        this.personEmail = personEmail;
    }

    public String getPresonPhones() {
        return presonPhones;
    }

    public void setPresonPhones(String presonPhones) {
        this.presonPhones = presonPhones;
    }

    public String getPersonAddresses() {
        return personAddresses;
    }

    public void setPersonAddresses(String personAddresses) {
        this.personAddresses = personAddresses;
    }

    public String getPesonNote() {
        return pesonNote;
    }

    public void setPesonNote(String pesonNote) {
        this.pesonNote = pesonNote;
    }

    public String getPersonImageData() {
        return personImageData;
    }

    public void setPersonImageData(String personImageData) {
        this.personImageData = personImageData;
    }

    public String getPersonCoordinate() {
        return personCoordinate;
    }

    public void setPersonCoordinate(String personCoordinate) {
        this.personCoordinate = personCoordinate;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupsortnumber() {
        return groupsortnumber;
    }

    public void setGroupsortnumber(int groupsortnumber) {
        this.groupsortnumber = groupsortnumber;
    }

    /**
     * Returns the raw int; the caller makes the comparison with 1 that tells a group from a
     * person.
     */
    public int getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(int isgroup) {
        this.isgroup = isgroup;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getLocalID() {
        return localID;
    }

    public void setLocalID(String localID) {
        this.localID = localID;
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

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * The five spare strings are stored and returned untouched, and they are null until set.
     */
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
     * The is prefix makes this the boolean getter, so introspection sees the property as ischeck.
     */
    public boolean isIscheck() {
        return ischeck;
    }

    /**
     * Changes only this object's flag; the selection is not written anywhere else from here.
     */
    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
