package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * Local row of the token table: a circle member's push device token and its SNS endpoint.
 */
public class FamilyToken implements Serializable {
    private String deviceToken;
    private String userID;
    private String circleID;
    private String endpointArn;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
