/*
 * Maps one item of the FamilyOtherTable DynamoDB table to a bean for the AWS mobile
 * DynamoDBMapper, with every attribute name equal to its fc_-prefixed field name. Items are keyed
 * by the pair fc_dataId (hash) and fc_famliyId (range), so both must be set before a save or load.
 * The same data id may occur under several family ids. Apart from three Boolean flags and one int,
 * every value, including times, amount and priority, is kept as a String and passed through
 * unchanged.
 */
package com.obrevio.melleria.dao;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * The annotation names the table. The mapper creates instances through the implicit no-argument
 * constructor when loading.
 */
@DynamoDBTable(tableName = "FamilyOtherTable")
public class FamilyOtherTable {
    private String fc_alertString;
    /**
     * Amount is a String, so any ordering or comparison done on it in the table is by text, not by
     * number. Converting it is left to callers.
     */
    private String fc_amount;
    private String fc_color;
    /**
     * fc_createTime, fc_startTime, fc_endTime and fc_dataUpdateTime are plain strings; nothing
     * here parses, orders or validates them.
     */
    private String fc_createTime;
    private String fc_dataId;
    private String fc_dataUpdateTime;
    /**
     * Boxed Boolean, like fc_hasDelete and fc_publicBool, so it can be null when the item has no
     * such attribute.
     */
    private Boolean fc_dataVisible;
    private String fc_dataWhoEdit;
    private String fc_endTime;
    /**
     * Range key of the table, spelled fc_famliyId in both the field and the stored attribute name.
     * Key conditions must use that spelling.
     */
    private String fc_famliyId;
    private Boolean fc_hasDelete;
    private String fc_imageId;
    private String fc_note;
    private String fc_otherContent;
    private String fc_parentId;
    private String fc_priority;
    private Boolean fc_publicBool;
    /**
     * The only primitive field. It starts at 0 and stays 0 when a loaded item lacks the attribute,
     * so 0 cannot be told apart from absent.
     */
    private int fc_publicInteger;
    private String fc_publicString;
    private String fc_startTime;
    private String fc_title;
    private String fc_type;
    private String fc_whichPeople;
    private String fc_whoCreate;

    @DynamoDBAttribute(attributeName = "fc_alertString")
    public String getFc_alertString() {
        return fc_alertString;
    }

    @DynamoDBAttribute(attributeName = "fc_amount")
    public String getFc_amount() {
        return fc_amount;
    }

    @DynamoDBAttribute(attributeName = "fc_color")
    public String getFc_color() {
        return fc_color;
    }

    @DynamoDBAttribute(attributeName = "fc_createTime")
    public String getFc_createTime() {
        return fc_createTime;
    }

    /**
     * Hash key. Together with the range key on getFc_famliyId, it identifies exactly one item.
     */
    @DynamoDBHashKey(attributeName = "fc_dataId")
    public String getFc_dataId() {
        return fc_dataId;
    }

    @DynamoDBAttribute(attributeName = "fc_dataUpdateTime")
    public String getFc_dataUpdateTime() {
        return fc_dataUpdateTime;
    }

    @DynamoDBAttribute(attributeName = "fc_dataWhoEdit")
    public String getFc_dataWhoEdit() {
        return fc_dataWhoEdit;
    }

    @DynamoDBAttribute(attributeName = "fc_endTime")
    public String getFc_endTime() {
        return fc_endTime;
    }

    /**
     * A single-item load or save needs this value alongside fc_dataId. A query on fc_dataId alone
     * returns one item per family id stored under it.
     */
    @DynamoDBRangeKey(attributeName = "fc_famliyId")
    public String getFc_famliyId() {
        return fc_famliyId;
    }

    @DynamoDBAttribute(attributeName = "fc_imageId")
    public String getFc_imageId() {
        return fc_imageId;
    }

    @DynamoDBAttribute(attributeName = "fc_note")
    public String getFc_note() {
        return fc_note;
    }

    @DynamoDBAttribute(attributeName = "fc_otherContent")
    public String getFc_otherContent() {
        return fc_otherContent;
    }

    @DynamoDBAttribute(attributeName = "fc_parentId")
    public String getFc_parentId() {
        return fc_parentId;
    }

    @DynamoDBAttribute(attributeName = "fc_priority")
    public String getFc_priority() {
        return fc_priority;
    }

    @DynamoDBAttribute(attributeName = "fc_publicInteger")
    public int getFc_publicInteger() {
        return fc_publicInteger;
    }

    @DynamoDBAttribute(attributeName = "fc_publicString")
    public String getFc_publicString() {
        return fc_publicString;
    }

    @DynamoDBAttribute(attributeName = "fc_startTime")
    public String getFc_startTime() {
        return fc_startTime;
    }

    @DynamoDBAttribute(attributeName = "fc_title")
    public String getFc_title() {
        return fc_title;
    }

    @DynamoDBAttribute(attributeName = "fc_type")
    public String getFc_type() {
        return fc_type;
    }

    @DynamoDBAttribute(attributeName = "fc_whichPeople")
    public String getFc_whichPeople() {
        return fc_whichPeople;
    }

    @DynamoDBAttribute(attributeName = "fc_whoCreate")
    public String getFc_whoCreate() {
        return fc_whoCreate;
    }

    /**
     * The Boolean getters use the is prefix, unlike the rest. Their explicit annotations give the
     * attribute names, and the setters pair with them by property name.
     */
    @DynamoDBAttribute(attributeName = "fc_dataVisible")
    public Boolean isFc_dataVisible() {
        return fc_dataVisible;
    }

    @DynamoDBAttribute(attributeName = "fc_hasDelete")
    public Boolean isFc_hasDelete() {
        return fc_hasDelete;
    }

    @DynamoDBAttribute(attributeName = "fc_publicBool")
    public Boolean isFc_publicBool() {
        return fc_publicBool;
    }

    /**
     * Setters are unannotated. The mapper matches each one to its getter by property name and
     * calls it only for attributes present in a loaded item.
     */
    public void setFc_alertString(String fc_alertString) {
        this.fc_alertString = fc_alertString;
    }

    public void setFc_amount(String fc_amount) {
        this.fc_amount = fc_amount;
    }

    public void setFc_color(String fc_color) {
        this.fc_color = fc_color;
    }

    public void setFc_createTime(String fc_createTime) {
        this.fc_createTime = fc_createTime;
    }

    public void setFc_dataId(String fc_dataId) {
        this.fc_dataId = fc_dataId;
    }

    public void setFc_dataUpdateTime(String fc_dataUpdateTime) {
        this.fc_dataUpdateTime = fc_dataUpdateTime;
    }

    public void setFc_dataVisible(Boolean fc_dataVisible) {
        this.fc_dataVisible = fc_dataVisible;
    }

    public void setFc_dataWhoEdit(String fc_dataWhoEdit) {
        this.fc_dataWhoEdit = fc_dataWhoEdit;
    }

    public void setFc_endTime(String fc_endTime) {
        this.fc_endTime = fc_endTime;
    }

    /**
     * Changing either key on a loaded object makes the next save address a different item instead
     * of renaming the existing one.
     */
    public void setFc_famliyId(String fc_famliyId) {
        this.fc_famliyId = fc_famliyId;
    }

    public void setFc_hasDelete(Boolean fc_hasDelete) {
        this.fc_hasDelete = fc_hasDelete;
    }

    public void setFc_imageId(String fc_imageId) {
        this.fc_imageId = fc_imageId;
    }

    public void setFc_note(String fc_note) {
        this.fc_note = fc_note;
    }

    public void setFc_otherContent(String fc_otherContent) {
        this.fc_otherContent = fc_otherContent;
    }

    public void setFc_parentId(String fc_parentId) {
        this.fc_parentId = fc_parentId;
    }

    public void setFc_priority(String fc_priority) {
        this.fc_priority = fc_priority;
    }

    public void setFc_publicBool(Boolean fc_publicBool) {
        this.fc_publicBool = fc_publicBool;
    }

    public void setFc_publicInteger(int fc_publicInteger) {
        this.fc_publicInteger = fc_publicInteger;
    }

    public void setFc_publicString(String fc_publicString) {
        this.fc_publicString = fc_publicString;
    }

    public void setFc_startTime(String fc_startTime) {
        this.fc_startTime = fc_startTime;
    }

    public void setFc_title(String fc_title) {
        this.fc_title = fc_title;
    }

    public void setFc_type(String fc_type) {
        this.fc_type = fc_type;
    }

    public void setFc_whichPeople(String fc_whichPeople) {
        this.fc_whichPeople = fc_whichPeople;
    }

    public void setFc_whoCreate(String fc_whoCreate) {
        this.fc_whoCreate = fc_whoCreate;
    }
}
