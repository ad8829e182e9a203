/*
 * A plain mutable holder for one activity-log row, with a getter and a setter per column and no
 * checks on any value. Its only logic is equals, which lets list searches such as contains or
 * indexOf match an action against a downloaded FamilyActivitys by its id.
 */
package com.obrevio.melleria.dao;

/**
 * A row of the action table (the family activity log): who did what to which item and when.
 * editDateTime is in milliseconds; editType numbers the kind of edit.
 */
public final class ActionDao {
    /**
     * The local row key, separate from actionID, which is the value equals compares.
     */
    private int _id;
    private String circleID;
    private String actionID;
    private int editType;
    private String editItemName;
    private String editUserID;
    private String editUserName;
    private String shareUserIDs;
    private String assignUserIDs;
    private String currentListID;
    private String currentListName;
    private int syncstatus;
    private long editDateTime;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public String getEditItemName() {
        return editItemName;
    }

    public void setEditItemName(String editItemName) {
        this.editItemName = editItemName;
    }

    public String getEditUserID() {
        return editUserID;
    }

    public void setEditUserID(String editUserID) {
        this.editUserID = editUserID;
    }

    public String getEditUserName() {
        return editUserName;
    }

    public void setEditUserName(String editUserName) {
        this.editUserName = editUserName;
    }

    public String getShareUserIDs() {
        return shareUserIDs;
    }

    public void setShareUserIDs(String shareUserIDs) {
        this.shareUserIDs = shareUserIDs;
    }

    public String getAssignUserIDs() {
        return assignUserIDs;
    }

    public void setAssignUserIDs(String assignUserIDs) {
        this.assignUserIDs = assignUserIDs;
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

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public long getEditDateTime() {
        return editDateTime;
    }

    public void setEditDateTime(long editDateTime) {
        this.editDateTime = editDateTime;
    }

    /**
     * A downloaded FamilyActivitys is the same action when its itemID is this action's actionID
     * (the id getCircleTableActivity sends up as itemID).
     */
    @Override
    public boolean equals(Object o) {
        // A match needs a non-null actionID equal to the download's itemID, so an action whose
        // actionID is still null matches no FamilyActivitys.
        if (o instanceof FamilyActivitys) {
            return actionID != null && actionID.equals(((FamilyActivitys) o).getItemID());
        }
        // Any other object, including another ActionDao with the same actionID, falls back to
        // Object's identity comparison.
        return super.equals(o);
    }
}
