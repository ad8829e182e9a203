/*
 * Plain data object that the AWS DynamoDB mapper maps to the FamilyActivitys table, with every
 * attribute held as a String. The mapper reads attribute names from the annotated getters and
 * fills fields through the setters of the same property name when loading. Each getter and setter
 * pair must therefore stay consistent. Items are identified by the family ID together with the
 * update time.
 */
package com.obrevio.melleria.dao;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * The mapper resolves the table from this name, so it must match the existing table exactly.
 */
@DynamoDBTable(tableName = "FamilyActivitys")
public class FamilyActivitys {

    /**
     * Field names mirror the attribute names, but the mapping comes from the getter annotations,
     * not from these fields.
     */
    private String activityFamilyID;
    private String assignUserIDs;
    private String currentListID;
    private String currentListName;
    private String editItemName;
    private String editType;
    private String editUserID;
    private String editUserName;
    private String itemID;
    private String shareUserIDs;
    private String updateTime;

    /**
     * Partition key shared by all items of one family, so the mapper needs it for any load or
     * query.
     */
    @DynamoDBHashKey(attributeName = "activityFamilyID")
    public String getActivityFamilyID() {
        return activityFamilyID;
    }

    @DynamoDBAttribute(attributeName = "assignUserIDs")
    public String getAssignUserIDs() {
        return assignUserIDs;
    }

    @DynamoDBAttribute(attributeName = "currentListID")
    public String getCurrentListID() {
        return currentListID;
    }

    @DynamoDBAttribute(attributeName = "currentListName")
    public String getCurrentListName() {
        return currentListName;
    }

    @DynamoDBAttribute(attributeName = "editItemName")
    public String getEditItemName() {
        return editItemName;
    }

    @DynamoDBAttribute(attributeName = "editType")
    public String getEditType() {
        return editType;
    }

    @DynamoDBAttribute(attributeName = "editUserID")
    public String getEditUserID() {
        return editUserID;
    }

    @DynamoDBAttribute(attributeName = "editUserName")
    public String getEditUserName() {
        return editUserName;
    }

    @DynamoDBAttribute(attributeName = "itemID")
    public String getItemID() {
        return itemID;
    }

    @DynamoDBAttribute(attributeName = "shareUserIDs")
    public String getShareUserIDs() {
        return shareUserIDs;
    }

    /**
     * Sort key that, together with the family ID, forms the primary key. Because it is a String,
     * items within a family are ordered lexicographically by this value. Two items with the same
     * family ID and update time share one key, and saving the second overwrites the first.
     */
    @DynamoDBRangeKey(attributeName = "updateTime")
    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Setters carry no annotations; the mapper pairs each one with its annotated getter by
     * property name.
     */
    public void setActivityFamilyID(String activityFamilyID) {
        this.activityFamilyID = activityFamilyID;
    }

    public void setAssignUserIDs(String assignUserIDs) {
        this.assignUserIDs = assignUserIDs;
    }

    public void setCurrentListID(String currentListID) {
        this.currentListID = currentListID;
    }

    public void setCurrentListName(String currentListName) {
        this.currentListName = currentListName;
    }

    public void setEditItemName(String editItemName) {
        this.editItemName = editItemName;
    }

    public void setEditType(String editType) {
        this.editType = editType;
    }

    public void setEditUserID(String editUserID) {
        this.editUserID = editUserID;
    }

    public void setEditUserName(String editUserName) {
        this.editUserName = editUserName;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setShareUserIDs(String shareUserIDs) {
        this.shareUserIDs = shareUserIDs;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
