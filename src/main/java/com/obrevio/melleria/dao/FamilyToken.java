package com.obrevio.melleria.dao;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.io.Serializable;

/**
 * Local row of the token table: a circle member's push device token and its SNS endpoint. Also
 * the FamilyToken item the sync saves and reads through the mapper (by circle on
 * Get-tokenFamilyID-index).
 */
@DynamoDBTable(tableName = "FamilyToken")
public class FamilyToken implements Serializable {
    private String deviceToken;
    private String userID;
    private String circleID;
    private String endpointArn;

    @DynamoDBHashKey(attributeName = "deviceToken")
    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @DynamoDBAttribute(attributeName = "userID")
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @DynamoDBIndexHashKey(globalSecondaryIndexName = "Get-tokenFamilyID-index", attributeName = "circleID")
    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    @DynamoDBAttribute(attributeName = "endpointArn")
    public String getEndpointArn() {
        return endpointArn;
    }

    public void setEndpointArn(String endpointArn) {
        this.endpointArn = endpointArn;
    }
}
