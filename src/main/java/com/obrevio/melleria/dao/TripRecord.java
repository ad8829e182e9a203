/*
 * Carries one trip's ids, title, string-typed start and end times, people, amount, alert text and
 * flags through Java serialization and comparisons. equals checks a fixed subset of fields in
 * order and returns false at the first mismatch. hashCode mixes five of those compared fields, so
 * records that are equal by equals always share a hash. Two getters substitute defaults for
 * missing values, and equals reads through them, so a stored null and the default compare as
 * equal. toString prints the raw fields, not getter results.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;
import java.util.Objects;

/**
 * Serializable holder for one trip record. Only equals, hashCode, toString, getFc_amount and
 * getFc_whichPeople do more than read or write a field.
 */
public final class TripRecord implements Serializable {



    /**
     * One of the five fields hashCode mixes; Objects.hash accepts null here, unlike equals.
     */
    private String fc_famliyId;//母族id

    private String fc_dataId;

    /**
     * Int flag that equals compares exactly and hashCode also mixes; no range is enforced.
     */
    private int fc_hasDelete;
    /**
     * Not compared in equals or hashed, so records that differ only in sync status are equal.
     */
    private int syncstatus;

    /**
     * This field, fc_dataUpdateTime, fc_type and fc_createTime are outside equals and hashCode, so
     * changing them never alters equality.
     */
    private String fc_dataWhoEdit;
    private long fc_dataUpdateTime;
    private String fc_type;
    private String fc_title;
    private long fc_createTime;
    /**
     * Times are held as strings and compared by exact text in equals, with null allowed on both
     * sides; nothing here parses or orders them.
     */
    private String fc_startTime;
    private String fc_endTime;
    private String fc_imageId;
    private String fc_parentId;
    private String fc_alertString;
    private String fc_note;
    /**
     * Stored as given. equals compares it through getFc_whichPeople, so a null here equals an
     * empty string on the other record.
     */
    private String fc_whichPeople;
    private int fc_dataVisible;
    private String fc_whoCreate;
    /**
     * Stored raw, possibly null or blank. equals reads it through getFc_amount, so null, "", "  "
     * and "0.00" all compare equal to each other.
     */
    private String fc_amount;


    private String fc_otherContent;
    private String fc_priority;
    private String fc_color;

    /**
     * fc_publicBool is printed by toString but never compared. The next two fields take part in
     * equals, and neither is hashed.
     */
    private int fc_publicBool;
    private int fc_publicInteger;
    private String fc_publicString;


    /**
     * This field, fc_whoCreatemongo and the otherInteger, otherText, isshowlist and SITE fields
     * below are left out of equals, hashCode and toString.
     */
    private String isaddorType;


    private String fc_whoCreatemongo;

    public String getIsaddorType() {
        return isaddorType;
    }

    public void setIsaddorType(String isaddorType) {
        this.isaddorType = isaddorType;
    }




    public String getFc_whoCreatemongo() {
        return fc_whoCreatemongo;
    }

    /**
     * These ints are 0 and these strings are null until set.
     */
    private int otherInteger1;
    private int otherInteger2;
    private int otherInteger3;

    private String otherText1;
    private String otherText2;
    private String otherText3;
    private String otherText4;
    private String otherText5;

    private int isshowlist;


    private int SITE;



    @Override
    public boolean equals(Object obj) {
        // A same-reference check returns true before any field is read, so even a record with a
        // null id equals itself.
        if (obj == this) return true;
        // Rejects null and other types. The class is final, so no subclass can make the comparison
        // one-sided.
        if (!(obj instanceof TripRecord)) return false;
        TripRecord tripDao = (TripRecord) obj;
       // This record's family id, data id and title must be non-null, or the call throws
       // NullPointerException. The other compared String fields may be null on either side, and
       // two nulls count as equal.
       if(!this.fc_famliyId.equals(tripDao.fc_famliyId)){
           return false;
       }
        if(!this.getFc_dataId().equals(tripDao.getFc_dataId())){
            return false;
        }
        if(!this.getFc_title().equals(tripDao.getFc_title())){
            return false;
        }
        if(!Objects.equals(this.fc_startTime, tripDao.getFc_startTime())){
            return false;
        }
        if(!Objects.equals(this.fc_endTime, tripDao.getFc_endTime())){
            return false;
        }

        // Ints are compared with != and need no null handling.
        if(this.getFc_hasDelete() != tripDao.getFc_hasDelete()){
            return false;
        }

        if(!Objects.equals(this.getFc_publicString(), tripDao.getFc_publicString())){
            return false;
        }

        if(this.getFc_dataVisible()!=tripDao.getFc_dataVisible()){
            return false;
        }
        // Cannot throw, because the getter returns "" for null; a null people string and an empty
        // one match.
        if(!this.getFc_whichPeople().equals(tripDao.getFc_whichPeople())){
            return false;
        }
        if(!Objects.equals(this.getFc_parentId(), tripDao.getFc_parentId())){
            return false;
        }
        // Cannot throw either, because both sides are normalised. For example, a stored null on
        // one record and "0.00" on the other pass this check.
        if(!this.getFc_amount().equals(tripDao.getFc_amount())){
            return false;
        }
        if(!Objects.equals(this.getFc_alertString(), tripDao.getFc_alertString())){
            return false;
        }
        if(!Objects.equals(this.getFc_imageId(), tripDao.getFc_imageId())){
            return false;
        }
        if(!Objects.equals(this.getFc_priority(), tripDao.getFc_priority())){
            return false;
        }
        if(!Objects.equals(this.getFc_note(), tripDao.getFc_note())){
            return false;
        }
        if(!Objects.equals(this.getFc_whoCreate(), tripDao.getFc_whoCreate())){
            return false;
        }

        if(!Objects.equals(this.getFc_otherContent(), tripDao.getFc_otherContent())){
            return false;
        }

        if(!Objects.equals(this.getFc_color(), tripDao.getFc_color())){
            return false;
        }

        if(this.getFc_publicInteger() != tripDao.getFc_publicInteger()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals compares exactly, so equal records hash alike, and records
        // that differ only in other fields share a hash. If any of these five changes while the
        // record sits in a hash-based collection, its hash no longer matches its bucket and
        // lookups miss it.
        return Objects.hash(fc_famliyId, fc_dataId, fc_title, fc_hasDelete, fc_dataVisible);
    }

    public String getFc_alertString() {
        return fc_alertString;
    }

    /**
     * Returns "0.00" for null or whitespace-only text, checking null first so trim never runs on
     * null. Other values come back untouched, untrimmed and unvalidated: " 12.5 " returns " 12.5 "
     * and "abc" returns "abc".
     */
    public String getFc_amount() {
        if(fc_amount==null){
            return "0.00";
        }else{
            if(fc_amount.trim().equals("")){
                return "0.00";
            }
        }

        return fc_amount;
    }

    public String getFc_color() {
        return fc_color;
    }

    public long getFc_createTime() {
        return fc_createTime;
    }

    public String getFc_dataId() {
        return fc_dataId;
    }

    public long getFc_dataUpdateTime() {
        return fc_dataUpdateTime;
    }

    public int getFc_dataVisible() {
        return fc_dataVisible;
    }

    public String getFc_dataWhoEdit() {
        return fc_dataWhoEdit;
    }

    public String getFc_endTime() {
        return fc_endTime;
    }

    public String getFc_famliyId() {
        return fc_famliyId;
    }

    public int getFc_hasDelete() {
        return fc_hasDelete;
    }

    public String getFc_imageId() {
        return fc_imageId;
    }

    public String getFc_note() {
        return fc_note;
    }

    public String getFc_otherContent() {
        return fc_otherContent;
    }

    public String getFc_parentId() {
        return fc_parentId;
    }

    public String getFc_priority() {
        return fc_priority;
    }

    public int getFc_publicBool() {
        return fc_publicBool;
    }

    public int getFc_publicInteger() {
        return fc_publicInteger;
    }

    public String getFc_publicString() {
        return fc_publicString;
    }

    public String getFc_startTime() {
        return fc_startTime;
    }

    public String getFc_title() {
        return fc_title;
    }

    public String getFc_type() {
        return fc_type;
    }

    /**
     * Null becomes ""; any other value, even a blank one, is returned as stored.
     */
    public String getFc_whichPeople() {
        if(null==fc_whichPeople){
            return "";
        }
        return fc_whichPeople;
    }

    public String getFc_whoCreate() {
        return fc_whoCreate;
    }



    public int getSyncstatus() {
        return syncstatus;
    }


    public void setFc_alertString(String fc_alertString) {
        this.fc_alertString = fc_alertString;
    }

    /**
     * Keeps the raw value, null or blank included; normalising happens only when the value is
     * read.
     */
    public void setFc_amount(String fc_amount) {
        this.fc_amount = fc_amount;
    }

    public void setFc_color(String fc_color) {
        this.fc_color = fc_color;
    }

    public void setFc_createTime(long fc_createTime) {
        this.fc_createTime = fc_createTime;
    }

    public void setFc_dataId(String fc_dataId) {
        this.fc_dataId = fc_dataId;
    }

    public void setFc_dataUpdateTime(long fc_dataUpdateTime) {
        this.fc_dataUpdateTime = fc_dataUpdateTime;
    }

    public void setFc_dataVisible(int fc_dataVisible) {
        this.fc_dataVisible = fc_dataVisible;
    }

    public void setFc_dataWhoEdit(String fc_dataWhoEdit) {
        this.fc_dataWhoEdit = fc_dataWhoEdit;
    }

    public void setFc_endTime(String fc_endTime) {
        this.fc_endTime = fc_endTime;
    }

    public void setFc_famliyId(String fc_famliyId) {
        this.fc_famliyId = fc_famliyId;
    }

    public void setFc_hasDelete(int fc_hasDelete) {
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

    public void setFc_publicBool(int fc_publicBool) {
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

    /**
     * Null is stored as is, but readers going through the getter see "".
     */
    public void setFc_whichPeople(String fc_whichPeople) {
        this.fc_whichPeople = fc_whichPeople;
    }

    public void setFc_whoCreate(String fc_whoCreate) {
        this.fc_whoCreate = fc_whoCreate;
    }


    public void setFc_whoCreatemongo(String fc_whoCreatemongo) {
        this.fc_whoCreatemongo = fc_whoCreatemongo;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public int getOtherInteger1() {
        return otherInteger1;
    }

    public int getOtherInteger2() {
        return otherInteger2;
    }

    public int getOtherInteger3() {
        return otherInteger3;
    }

    public String getOtherText1() {
        return otherText1;
    }

    public String getOtherText2() {
        return otherText2;
    }

    public String getOtherText3() {
        return otherText3;
    }

    public String getOtherText4() {
        return otherText4;
    }

    public String getOtherText5() {
        return otherText5;
    }

    public void setOtherInteger1(int otherInteger1) {
        this.otherInteger1 = otherInteger1;
    }

    public void setOtherInteger2(int otherInteger2) {
        this.otherInteger2 = otherInteger2;
    }

    public void setOtherInteger3(int otherInteger3) {
        this.otherInteger3 = otherInteger3;
    }

    public void setOtherText1(String otherText1) {
        this.otherText1 = otherText1;
    }

    public void setOtherText2(String otherText2) {
        this.otherText2 = otherText2;
    }

    public void setOtherText3(String otherText3) {
        this.otherText3 = otherText3;
    }

    public void setOtherText4(String otherText4) {
        this.otherText4 = otherText4;
    }

    public void setOtherText5(String otherText5) {
        this.otherText5 = otherText5;
    }

    public int getIsshowlist() {
        return isshowlist;
    }

    public void setIsshowlist(int isshowlist) {
        this.isshowlist = isshowlist;
    }

    public int getSITE() {
        return SITE;
    }

    public void setSITE(int SITE) {
        this.SITE = SITE;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset amount shows null rather than 0.00. The fc_amount and
        // fc_whichPeople shown here can differ from what their getters return.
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
}
