/*
 * Holds one record as a serializable bean with plain getters and setters, and gives it value
 * semantics over part of its fields. equals and hashCode read the same 19 fields: identity, title,
 * start and end text, deletion and visibility values, people, parent, amount, alert, image,
 * priority, note, creator, content, color, and the public string and integer. Equal objects
 * therefore always hash alike. syncstatus, fc_dataUpdateTime, fc_dataWhoEdit, fc_createTime,
 * fc_type, SITE, isshowlist, fc_publicBool and the otherInteger and otherText fields are left out,
 * so copies that differ only there compare equal. toString prints yet another set of fields.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.Objects;

public class TripDao implements Serializable {

    /**
     * Under JavaBeans naming, a property whose name starts with two capitals keeps its case, so
     * getSITE and setSITE expose a property named SITE, not sITE.
     */
    private int SITE;
    private String fc_famliyId;
    private String fc_dataId;
    private int fc_hasDelete;
    private int syncstatus;
    private String fc_dataWhoEdit;
    private long fc_dataUpdateTime;
    private String fc_type;
    private String fc_title;
    private long fc_createTime;
    /**
     * fc_startTime and fc_endTime are strings, while fc_createTime and fc_dataUpdateTime are
     * longs. equals compares the start and end text exactly, so the same moment written two
     * different ways makes two records unequal.
     */
    private String fc_startTime;
    private String fc_endTime;
    private String fc_imageId;
    private String fc_parentId;
    private String fc_alertString;
    private String fc_note;
    private String fc_whichPeople;
    private int fc_dataVisible;
    private String fc_whoCreate;
    /**
     * fc_amount, fc_priority and fc_color are also strings, so equals treats "1" and "1.0" as
     * different amounts.
     */
    private String fc_amount;
    private String fc_otherContent;
    private String fc_priority;
    private String fc_color;
    private int fc_publicBool;
    /**
     * fc_publicBool is an int, not a boolean, and is left out of equals and hashCode, while
     * fc_publicInteger is included in both.
     */
    private int fc_publicInteger;
    private String fc_publicString;
    /**
     * The otherInteger and otherText fields appear in none of equals, hashCode or toString, so
     * changes to them are invisible to all three.
     */
    private int otherInteger1;
    private int otherInteger2;
    private int otherInteger3;
    private String otherText1;
    private String otherText2;
    private String otherText3;
    private String otherText4;
    private String otherText5;

    public String getFc_famliyId() {
        return fc_famliyId;
    }

    public void setFc_famliyId(String fc_famliyId) {
        this.fc_famliyId = fc_famliyId;
    }

    public String getFc_dataId() {
        return fc_dataId;
    }

    public void setFc_dataId(String fc_dataId) {
        this.fc_dataId = fc_dataId;
    }

    /**
     * fc_hasDelete and fc_dataVisible are compared with != in equals, so any difference, such as 0
     * against 1, makes two records unequal.
     */
    public int getFc_hasDelete() {
        return fc_hasDelete;
    }

    public void setFc_hasDelete(int fc_hasDelete) {
        this.fc_hasDelete = fc_hasDelete;
    }

    public long getFc_dataUpdateTime() {
        return fc_dataUpdateTime;
    }

    public void setFc_dataUpdateTime(long fc_dataUpdateTime) {
        this.fc_dataUpdateTime = fc_dataUpdateTime;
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

    public long getFc_createTime() {
        return fc_createTime;
    }

    public void setFc_createTime(long fc_createTime) {
        this.fc_createTime = fc_createTime;
    }

    public String getFc_startTime() {
        return fc_startTime;
    }

    public void setFc_startTime(String fc_startTime) {
        this.fc_startTime = fc_startTime;
    }

    public String getFc_endTime() {
        return fc_endTime;
    }

    public void setFc_endTime(String fc_endTime) {
        this.fc_endTime = fc_endTime;
    }

    public String getFc_imageId() {
        return fc_imageId;
    }

    public void setFc_imageId(String fc_imageId) {
        this.fc_imageId = fc_imageId;
    }

    public String getFc_parentId() {
        return fc_parentId;
    }

    public void setFc_parentId(String fc_parentId) {
        this.fc_parentId = fc_parentId;
    }

    public String getFc_alertString() {
        return fc_alertString;
    }

    public void setFc_alertString(String fc_alertString) {
        this.fc_alertString = fc_alertString;
    }

    public String getFc_note() {
        return fc_note;
    }

    public void setFc_note(String fc_note) {
        this.fc_note = fc_note;
    }

    public String getFc_whichPeople() {
        return fc_whichPeople;
    }

    public void setFc_whichPeople(String fc_whichPeople) {
        this.fc_whichPeople = fc_whichPeople;
    }

    public int getFc_dataVisible() {
        return fc_dataVisible;
    }

    public void setFc_dataVisible(int fc_dataVisible) {
        this.fc_dataVisible = fc_dataVisible;
    }

    public String getFc_whoCreate() {
        return fc_whoCreate;
    }

    public void setFc_whoCreate(String fc_whoCreate) {
        this.fc_whoCreate = fc_whoCreate;
    }

    public String getFc_amount() {
        return fc_amount;
    }

    public void setFc_amount(String fc_amount) {
        this.fc_amount = fc_amount;
    }

    public String getFc_otherContent() {
        return fc_otherContent;
    }

    public void setFc_otherContent(String fc_otherContent) {
        this.fc_otherContent = fc_otherContent;
    }

    public String getFc_priority() {
        return fc_priority;
    }

    public void setFc_priority(String fc_priority) {
        this.fc_priority = fc_priority;
    }

    public String getFc_color() {
        return fc_color;
    }

    public void setFc_color(String fc_color) {
        this.fc_color = fc_color;
    }

    public int getFc_publicBool() {
        return fc_publicBool;
    }

    public void setFc_publicBool(int fc_publicBool) {
        this.fc_publicBool = fc_publicBool;
    }

    public int getFc_publicInteger() {
        return fc_publicInteger;
    }

    public void setFc_publicInteger(int fc_publicInteger) {
        this.fc_publicInteger = fc_publicInteger;
    }

    public String getFc_publicString() {
        return fc_publicString;
    }

    public void setFc_publicString(String fc_publicString) {
        this.fc_publicString = fc_publicString;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public String getFc_dataWhoEdit() {
        return fc_dataWhoEdit;
    }

    public void setFc_dataWhoEdit(String fc_dataWhoEdit) {
        this.fc_dataWhoEdit = fc_dataWhoEdit;
    }

    public int getSITE() {
        return SITE;
    }

    /**
     * isshowlist is declared between the SITE accessors and, like SITE, is outside equals,
     * hashCode and toString.
     */
    private int isshowlist;

    public int getIsshowlist() {
        return isshowlist;
    }

    public void setIsshowlist(int isshowlist) {
        this.isshowlist = isshowlist;
    }

    public void setSITE(int SITE) {
        this.SITE = SITE;
    }

    public int getOtherInteger1() {
        return otherInteger1;
    }

    public void setOtherInteger1(int otherInteger1) {
        this.otherInteger1 = otherInteger1;
    }

    public int getOtherInteger2() {
        return otherInteger2;
    }

    public void setOtherInteger2(int otherInteger2) {
        this.otherInteger2 = otherInteger2;
    }

    public int getOtherInteger3() {
        return otherInteger3;
    }

    public void setOtherInteger3(int otherInteger3) {
        this.otherInteger3 = otherInteger3;
    }

    public String getOtherText1() {
        return otherText1;
    }

    public void setOtherText1(String otherText1) {
        this.otherText1 = otherText1;
    }

    public String getOtherText2() {
        return otherText2;
    }

    public void setOtherText2(String otherText2) {
        this.otherText2 = otherText2;
    }

    public String getOtherText3() {
        return otherText3;
    }

    public void setOtherText3(String otherText3) {
        this.otherText3 = otherText3;
    }

    public String getOtherText4() {
        return otherText4;
    }

    public void setOtherText4(String otherText4) {
        this.otherText4 = otherText4;
    }

    public String getOtherText5() {
        return otherText5;
    }

    public void setOtherText5(String otherText5) {
        this.otherText5 = otherText5;
    }

    @Override
    public String toString() {
        // Builds a text of 25 fields with the string values in single quotes, omitting SITE,
        // isshowlist and the other fields. Concatenation turns a null string into null, so a null
        // fc_note prints as fc_note='null', which looks the same as the text null.
        return "TripDao{" +
                "fc_famliyId='" + fc_famliyId + '\'' +
                ", fc_dataId='" + fc_dataId + '\'' +
                ", fc_hasDelete=" + fc_hasDelete +
                ", syncstatus=" + syncstatus +
                ", fc_dataWhoEdit='" + fc_dataWhoEdit + '\'' +
                ", fc_dataUpdateTime=" + fc_dataUpdateTime +
                ", fc_type='" + fc_type + '\'' +
                ", fc_title='" + fc_title + '\'' +
                ", fc_createTime=" + fc_createTime +
                ", fc_startTime='" + fc_startTime + '\'' +
                ", fc_endTime='" + fc_endTime + '\'' +
                ", fc_imageId='" + fc_imageId + '\'' +
                ", fc_parentId='" + fc_parentId + '\'' +
                ", fc_alertString='" + fc_alertString + '\'' +
                ", fc_note='" + fc_note + '\'' +
                ", fc_whichPeople='" + fc_whichPeople + '\'' +
                ", fc_dataVisible=" + fc_dataVisible +
                ", fc_whoCreate='" + fc_whoCreate + '\'' +
                ", fc_amount='" + fc_amount + '\'' +
                ", fc_otherContent='" + fc_otherContent + '\'' +
                ", fc_priority='" + fc_priority + '\'' +
                ", fc_color='" + fc_color + '\'' +
                ", fc_publicBool=" + fc_publicBool +
                ", fc_publicInteger=" + fc_publicInteger +
                ", fc_publicString='" + fc_publicString + '\'' +
                '}';
    }


    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once, skipping all field comparisons.
        if (obj == this) {
            return true;
        }
        // instanceof returns false for null and true for subclasses, so a subclass instance can
        // equal a TripDao when the 19 compared fields match.
        if (!(obj instanceof TripDao)) {
            return false;
        }
        TripDao other = (TripDao) obj;
        // String fields compared here may be null on either object. Two nulls are equal, and a
        // null against a non-null value makes the result false. Example:
        // this.fc_note = "a" with other.fc_note = null gives false, and so does the reverse.
        if (!Objects.equals(fc_famliyId, other.fc_famliyId) || !Objects.equals(getFc_dataId(), other.getFc_dataId())
                || !Objects.equals(getFc_title(), other.getFc_title())  || !Objects.equals(fc_startTime, other.getFc_startTime())
                || !Objects.equals(fc_endTime, other.getFc_endTime())
                || getFc_hasDelete() != other.getFc_hasDelete() || !Objects.equals(getFc_publicString(), other.getFc_publicString())
                || getFc_dataVisible() != other.getFc_dataVisible() || !Objects.equals(getFc_whichPeople(), other.getFc_whichPeople())
                || !Objects.equals(getFc_parentId(), other.getFc_parentId()) || !Objects.equals(getFc_amount(), other.getFc_amount())
                || !Objects.equals(getFc_alertString(), other.getFc_alertString()) || !Objects.equals(getFc_imageId(), other.getFc_imageId())
                || !Objects.equals(getFc_priority(), other.getFc_priority()) || !Objects.equals(getFc_note(), other.getFc_note())
                ||!Objects.equals(getFc_whoCreate(), other.getFc_whoCreate()) || !Objects.equals(getFc_otherContent(), other.getFc_otherContent())
                || !Objects.equals(getFc_color(), other.getFc_color()) || getFc_publicInteger() != other.getFc_publicInteger()) {
            // The || chain stops at the first differing field, so a single mismatch among the
            // compared fields is enough to return false.
            return false;
        }

        // Reached only when all 19 fields match. Example: two copies with identical compared
        // values but syncstatus 0 and 1 pass every test and land here as equal.
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the ints and hashes a null string as 0, matching the null handling in
        // equals. Because every input is mutable, changing one of them while the object is a
        // HashMap key or in a HashSet leaves it filed under its old hash.
        return Objects.hash(fc_famliyId, fc_dataId, fc_title, fc_startTime, fc_endTime,
                fc_hasDelete, fc_publicString, fc_dataVisible, fc_whichPeople, fc_parentId, fc_amount,
                fc_alertString, fc_imageId, fc_priority, fc_note, fc_whoCreate, fc_otherContent, fc_color,
                fc_publicInteger);
    }
}
