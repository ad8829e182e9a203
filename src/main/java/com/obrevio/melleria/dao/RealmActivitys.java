/*
 * Persists one activity record as a Realm object, so each instance is a row keyed by _id. It holds
 * a team id plus string fields for the list, item, editing user, shared and assigned user ids,
 * update time and edit type. Other code fills it through the setters and reads it back through the
 * getters. On an object Realm already manages, the setters only work inside a write transaction.
 */
package com.obrevio.melleria.dao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class RealmActivitys extends RealmObject {
    /**
     * Realm rejects null for this column, so teamId must be given a non-null value before the
     * object is saved.
     */
    @Required
    private  String teamId;
    /**
     * Primary key: Realm keeps _id unique across stored activities, and copying in an object with
     * an existing _id through an update call replaces that row rather than adding a second one.
     */
    @PrimaryKey
    public String _id;
    private String currentListID;
    private String currentListName;
    private String editUserID;
    private String editItemName;
    private String shareUserIDs;
    private String updateTime;
    private String assignUserIDs;
    private String activityFamilyID;
    private String itemID;
    private String editType;
    private String editUserName;


    /**
     * Realm needs a public no-argument constructor to create instances when it reads rows back.
     */
    public RealmActivitys() {
    }

    public String get_id() {
        return _id;
    }

    /**
     * Realm does not allow the primary key of an object it already manages to change, so set _id
     * before the object is first stored.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getEditUserName() {
        return editUserName;
    }

    public void setEditUserName(String editUserName) {
        this.editUserName = editUserName;
    }

    public String getCurrentListID() {
        return currentListID;
    }

    public void setCurrentListID(String currentListID) {
        this.currentListID = currentListID;
    }

    public String getCurrentListName() {
        return currentListName;
    }

    public void setCurrentListName(String currentListName) {
        this.currentListName = currentListName;
    }

    public String getEditUserID() {
        return editUserID;
    }

    public void setEditUserID(String editUserID) {
        this.editUserID = editUserID;
    }

    public String getEditItemName() {
        return editItemName;
    }

    public void setEditItemName(String editItemName) {
        this.editItemName = editItemName;
    }

    public String getShareUserIDs() {
        return shareUserIDs;
    }

    public void setShareUserIDs(String shareUserIDs) {
        this.shareUserIDs = shareUserIDs;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAssignUserIDs() {
        return assignUserIDs;
    }

    public void setAssignUserIDs(String assignUserIDs) {
        this.assignUserIDs = assignUserIDs;
    }

    public String getActivityFamilyID() {
        return activityFamilyID;
    }

    public void setActivityFamilyID(String activityFamilyID) {
        this.activityFamilyID = activityFamilyID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getEditType() {
        return editType;
    }

    public void setEditType(String editType) {
        this.editType = editType;
    }
}
