package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * Local row of the action table: one entry of the circle's activity feed (who changed which item
 * and when). Fields mirror the columns; id is the row's _id.
 */
public class ActionRecord implements Serializable {
    public int id;
    public String circleID;
    public String actionID;
    public int editType;
    public String editItemName;
    public String editUserID;
    public String editUserName;
    public String shareUserIDs;
    public String assignUserIDs;
    public String currentListID;
    public String currentListName;
    public int syncstatus;
    public long editDateTime;
}
