/*
 * Maps a subscription record, keyed only by memberEmail, to a bean for the AWS mobile
 * DynamoDBMapper, so each email has at most one subscription item. Status flags are ints rather
 * than booleans, dates are strings, and paymentState starts at -1 instead of 0.
 */
package com.obrevio.melleria.dao;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * The table name is taken from this string exactly as spelled, FamliySubscription, not from the
 * class name.
 */
@DynamoDBTable(tableName = "FamliySubscription")
public class FamilySubscription {
    private String autoResumeTimeMillis;
    private String expirationDate;
    private int isExpired;
    private int isRenewing;
    private int islifetime;
    private String memberEmail;
    private String platform;
    private String purchaseToken;
    private String subscribeDate;
    private String subscriptionId;
    /**
     * Starts at -1, so an object never given a payment state, or loaded from an item without one,
     * reads -1 rather than 0.
     */
    private int paymentState=-1;

    /**
     * Unlike the other getters, this one and getPaymentState have no DynamoDBAttribute annotation.
     * The mapper maps them under its default name derived from the property.
     */
    public String getAutoResumeTimeMillis() {
        return autoResumeTimeMillis;
    }
    @DynamoDBAttribute(attributeName = "expirationDate")
    public String getExpirationDate() {
        return expirationDate;
    }

    @DynamoDBAttribute(attributeName = "isExpired")
    public int getIsExpired() {
        return isExpired;
    }

    @DynamoDBAttribute(attributeName = "isRenewing")
    public int getIsRenewing() {
        return isRenewing;
    }

    @DynamoDBHashKey(attributeName = "memberEmail")
    public String getMemberEmail() {
        return memberEmail;
    }

    public int getPaymentState() {
        return paymentState;
    }

    /**
     * Stored under fc_platform, not platform, so expressions against the table must use that name.
     */
    @DynamoDBAttribute(attributeName = "fc_platform")
    public String getPlatform() {
        return platform;
    }

    @DynamoDBAttribute(attributeName = "purchaseToken")
    public String getPurchaseToken() {
        return purchaseToken;
    }

    @DynamoDBAttribute(attributeName = "subscribeDate")
    public String getSubscribeDate() {
        return subscribeDate;
    }

    @DynamoDBAttribute(attributeName = "subscriptionId")
    public String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * An is getter that returns an int. The annotation maps it to islifetime, and setIslifetime is
     * the matching setter.
     */
    @DynamoDBAttribute(attributeName = "islifetime")
    public int isIslifetime() {
        return islifetime;
    }

    public void setAutoResumeTimeMillis(String autoResumeTimeMillis) {
        this.autoResumeTimeMillis = autoResumeTimeMillis;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsRenewing(int isRenewing) {
        this.isRenewing = isRenewing;
    }

    public void setIslifetime(int islifetime) {
        this.islifetime = islifetime;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public void setPaymentState(int paymentState) {
        this.paymentState = paymentState;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscribeDate(String subscribeDate) {
        this.subscribeDate = subscribeDate;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
