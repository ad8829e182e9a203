/*
 * Realm model that stores one record with a unique _id, a required non-null teamId and three
 * optional Strings, circleID, userID and endPointArn.
 */
package com.obrevio.melleria.dao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class RealmToken extends RealmObject {

    @PrimaryKey
    public String _id;

    @Required
    private String teamId;

    String circleID;
    String userID;
    String endPointArn;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEndPointArn() {
        return endPointArn;
    }

    public void setEndPointArn(String endPointArn) {
        this.endPointArn = endPointArn;
    }
}
