/*
 * Realm model class in which each instance is one stored object keyed by _id, with a required
 * teamId and twenty-four more columns. The accessors contain no conversion or validation, and for
 * an object Realm manages, Realm's generated proxy routes them to the stored data.
 */
package com.obrevio.melleria.dao;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * Realm persists every non-static, non-transient field here as a column, and the class is not
 * final because Realm generates a subclass proxy for it.
 */
public class RealmOther extends RealmObject {

    /**
     * Realm allows at most one object per _id value, and insert-or-update calls find an existing
     * object through it; the field is public even though a getter and a setter also exist.
     */
    @PrimaryKey
    public String _id;

    /**
     * Realm rejects null for this field, so an object must receive a non-null teamId before it is
     * copied into Realm; a fresh unmanaged instance holds null here.
     */
    @Required
    private String teamId;


    /**
     * fc_createTime, fc_endTime, fc_dataUpdateTime and fc_startTime are Strings, so Realm sorts
     * and compares them as text, not as time values.
     */
    private String fc_createTime;

    private String fc_type;

    private String fc_title;

    private String fc_note;

    private String fc_endTime;

    private String fc_dataUpdateTime;

    /**
     * fc_hasDelete, fc_dataVisible and fc_publicBool are primitive booleans, so they cannot be
     * null and start false; their getters use the get prefix rather than is.
     */
    private boolean fc_hasDelete;

    /**
     * fc_amount is text, so any arithmetic on it needs parsing by the caller.
     */
    private String fc_amount;

    private String fc_whoCreate;

    private String fc_publicString;

    private boolean fc_dataVisible;

    private String fc_alertString;

    private String fc_dataWhoEdit;

    private String fc_whichPeople;

    private String fc_color;

    /**
     * Realm column names come from field names, so renaming any field here, this one included,
     * changes the schema and needs a migration for existing data.
     */
    private String fc_famliyId;

    private String fc_startTime;

    /**
     * As a primitive int, this can never be null and starts at 0 on an unmanaged instance.
     */
    private int fc_publicInteger;

    private String fc_imageId;

    private String fc_priority;

    private String fc_otherContent;

    private boolean fc_publicBool;

    private String fc_dataId;

    /**
     * fc_parentId and fc_dataId are plain Strings, not Realm links, so Realm does not check that
     * the object they refer to exists, and resolving them takes a separate query.
     */
    private String fc_parentId;

    /**
     * Set this before the object is added to Realm, because Realm does not allow the primary key
     * of an object it already manages to change.
     */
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

    public String getFc_createTime() {
        return fc_createTime;
    }

    public void setFc_createTime(String fc_createTime) {
        this.fc_createTime = fc_createTime;
    }

    public String getFc_type() {
        return fc_type;
    }

    public void setFc_type(String fc_type) {
        this.fc_type = fc_type;
    }

    public String getFc_title() {
        return fc_title;
    }

    public void setFc_title(String fc_title) {
        this.fc_title = fc_title;
    }

    public String getFc_note() {
        return fc_note;
    }

    public void setFc_note(String fc_note) {
        this.fc_note = fc_note;
    }

    public String getFc_endTime() {
        return fc_endTime;
    }

    public void setFc_endTime(String fc_endTime) {
        this.fc_endTime = fc_endTime;
    }

    public String getFc_dataUpdateTime() {
        return fc_dataUpdateTime;
    }

    public void setFc_dataUpdateTime(String fc_dataUpdateTime) {
        this.fc_dataUpdateTime = fc_dataUpdateTime;
    }

    public boolean getFc_hasDelete() {
        return fc_hasDelete;
    }

    public void setFc_hasDelete(boolean fc_hasDelete) {
        this.fc_hasDelete = fc_hasDelete;
    }

    public String getFc_amount() {
        return fc_amount;
    }

    public void setFc_amount(String fc_amount) {
        this.fc_amount = fc_amount;
    }

    public String getFc_whoCreate() {
        return fc_whoCreate;
    }

    public void setFc_whoCreate(String fc_whoCreate) {
        this.fc_whoCreate = fc_whoCreate;
    }

    public String getFc_publicString() {
        return fc_publicString;
    }

    public void setFc_publicString(String fc_publicString) {
        this.fc_publicString = fc_publicString;
    }

    public boolean getFc_dataVisible() {
        return fc_dataVisible;
    }

    public void setFc_dataVisible(boolean fc_dataVisible) {
        this.fc_dataVisible = fc_dataVisible;
    }

    public String getFc_alertString() {
        return fc_alertString;
    }

    public void setFc_alertString(String fc_alertString) {
        this.fc_alertString = fc_alertString;
    }

    public String getFc_dataWhoEdit() {
        return fc_dataWhoEdit;
    }

    public void setFc_dataWhoEdit(String fc_dataWhoEdit) {
        this.fc_dataWhoEdit = fc_dataWhoEdit;
    }

    public String getFc_whichPeople() {
        return fc_whichPeople;
    }

    public void setFc_whichPeople(String fc_whichPeople) {
        this.fc_whichPeople = fc_whichPeople;
    }

    public String getFc_color() {
        return fc_color;
    }

    public void setFc_color(String fc_color) {
        this.fc_color = fc_color;
    }

    public String getFc_famliyId() {
        return fc_famliyId;
    }

    public void setFc_famliyId(String fc_famliyId) {
        this.fc_famliyId = fc_famliyId;
    }

    public String getFc_startTime() {
        return fc_startTime;
    }

    public void setFc_startTime(String fc_startTime) {
        this.fc_startTime = fc_startTime;
    }

    public int getFc_publicInteger() {
        return fc_publicInteger;
    }

    public void setFc_publicInteger(int fc_publicInteger) {
        this.fc_publicInteger = fc_publicInteger;
    }

    public String getFc_imageId() {
        return fc_imageId;
    }

    public void setFc_imageId(String fc_imageId) {
        this.fc_imageId = fc_imageId;
    }

    public String getFc_priority() {
        return fc_priority;
    }

    public void setFc_priority(String fc_priority) {
        this.fc_priority = fc_priority;
    }

    public String getFc_otherContent() {
        return fc_otherContent;
    }

    public void setFc_otherContent(String fc_otherContent) {
        this.fc_otherContent = fc_otherContent;
    }

    public boolean getFc_publicBool() {
        return fc_publicBool;
    }

    public void setFc_publicBool(boolean fc_publicBool) {
        this.fc_publicBool = fc_publicBool;
    }

    public String getFc_dataId() {
        return fc_dataId;
    }

    public void setFc_dataId(String fc_dataId) {
        this.fc_dataId = fc_dataId;
    }

    public String getFc_parentId() {
        return fc_parentId;
    }

    public void setFc_parentId(String fc_parentId) {
        this.fc_parentId = fc_parentId;
    }
}
