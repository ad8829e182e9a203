package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * Local row of the contact table: a person, or a contact group when isGroup is 1. Fields mirror
 * the table columns; DataMapper reads and writes them directly.
 */
public class Contact implements Serializable {
    public String contactID;
    public String circleID;
    public String personAddresses;
    public String personCompany;
    public String personEmail;
    public String personFirstName;
    public String personLastName;
    public String personMiddleName;
    public String personName;
    public String personNote;
    public String personPhones;
    public String personImageData;
    public String personCoordinate;
    public String groupID;
    public String groupName;
    public int groupSortNumber;
    public int isGroup;
    public int isDelete;
    public String localID;
    public long createDate;
    public long lastUpdateTime;
    public int syncstatus;
    public boolean selected;
    /** Label of the kind of item just created ("Contact", "Group"), shown by DelayedTask; not stored. */
    public transient String itemType;
    public String dataSpareField1;
    public String dataSpareField2;
    public String dataSpareField3;
    public String dataSpareField4;
    public String dataSpareField5;
}
