/*
 * Serializable record for one note, kept as private fields that each have one getter and one
 * setter, and those only read or write the field. It carries identifiers (circle, local key, two
 * creator ids), three long time values, shared-user and image-id strings, HTML content, five spare
 * string fields, a type string, and int counters and flags for sync, deletion and comments. No
 * method validates, converts or links fields, so, for example, commentnum and noteimageids are
 * never checked against each other.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

public final class NoteRecord implements Serializable  {
    /**
     * Getter and setter names keep the lowercase n prefix, as in getnCircleID and setnCircleID.
     */
    private String nCircleID;

    /**
     * nDate, nLastUpdateTime and nRecordDate are plain longs that stay 0 until set; no unit or
     * time zone is fixed here.
     */
    private long nDate;

    private long nLastUpdateTime;

    /**
     * Stored as a String; nothing here generates or checks it.
     */
    private String nLocalPK;

    private String nCreateUserId;

    private String nCreateUserIdmongo;

    private long nRecordDate;

    /**
     * A single String; this class neither splits nor parses it into users.
     */
    private String nShareUsers;

    /**
     * Held as raw text; nothing here parses or escapes the markup.
     */
    private String nContentHtml;

    /**
     * The five spare fields are independent Strings with matching accessors and no meaning
     * assigned in this class.
     */
    private String dataSpareField1;

    private String dataSpareField2;

    private String dataSpareField3;

    private String dataSpareField4;

    private String dataSpareField5;

    /**
     * One String, not a list; this class does no splitting.
     */
    private String noteimageids;

    private String isaddorType;

    /**
     * Plain int with no allowed set of values enforced here.
     */
    private int syncstatus;

    /**
     * An int rather than a boolean, so any value is accepted and no particular value is given
     * meaning here.
     */
    private int isDelete;

    /**
     * A stored count only; it changes solely through setCommentnum, and nothing here recounts it.
     */
    private int commentnum;

    /**
     * A long that stays 0 until setCommentlastsynctime is called.
     */
    private long commentlastsynctime;

    /**
     * 获取
     */
    public long getCommentlastsynctime() {
        return commentlastsynctime;
    }

    /**
     * 获取
     */
    public int getCommentnum() {
        return commentnum;
    }

    /**
     * 获取
     */
    public String getDataSpareField1() {
        return dataSpareField1;
    }

    /**
     * 获取
     */
    public String getDataSpareField2() {
        return dataSpareField2;
    }

    /**
     * 获取
     */
    public String getDataSpareField3() {
        return dataSpareField3;
    }

    /**
     * 获取
     */
    public String getDataSpareField4() {
        return dataSpareField4;
    }

    /**
     * 获取
     */
    public String getDataSpareField5() {
        return dataSpareField5;
    }

    /**
     * 获取
     */
    public int getIsDelete() {
        return isDelete;
    }

    /**
     * 获取
     */
    public String getIsaddorType() {
        return isaddorType;
    }

    /**
     * 获取
     */
    public String getNoteimageids() {
        return noteimageids;
    }

    /**
     * 获取
     */
    public int getSyncstatus() {
        return syncstatus;
    }

    /**
     * 获取
     */
    public String getnCircleID() {
        return nCircleID;
    }

    /**
     * 获取
     */
    public String getnContentHtml() {
        return nContentHtml;
    }

    /**
     * 获取
     */
    public String getnCreateUserId() {
        return nCreateUserId;
    }

    /**
     * 获取
     */
    public String getnCreateUserIdmongo() {
        return nCreateUserIdmongo;
    }

    /**
     * 获取
     */
    public long getnDate() {
        return nDate;
    }

    /**
     * 获取
     */
    public long getnLastUpdateTime() {
        return nLastUpdateTime;
    }

    /**
     * 获取
     */
    public String getnLocalPK() {
        return nLocalPK;
    }

    /**
     * 获取
     */
    public long getnRecordDate() {
        return nRecordDate;
    }

    /**
     * 获取
     */
    public String getnShareUsers() {
        return nShareUsers;
    }

    /**
     * 设置
     */
    public void setCommentlastsynctime(long commentlastsynctime) {
        this.commentlastsynctime = commentlastsynctime;
    }

    /**
     * 设置
     */
    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    /**
     * 设置
     */
    public void setDataSpareField1(String dataSpareField1) {
        this.dataSpareField1 = dataSpareField1;
    }

    /**
     * 设置
     */
    public void setDataSpareField2(String dataSpareField2) {
        this.dataSpareField2 = dataSpareField2;
    }

    /**
     * 设置
     */
    public void setDataSpareField3(String dataSpareField3) {
        this.dataSpareField3 = dataSpareField3;
    }

    /**
     * 设置
     */
    public void setDataSpareField4(String dataSpareField4) {
        this.dataSpareField4 = dataSpareField4;
    }

    /**
     * 设置
     */
    public void setDataSpareField5(String dataSpareField5) {
        this.dataSpareField5 = dataSpareField5;
    }

    /**
     * 设置
     */
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * 设置
     */
    public void setIsaddorType(String isaddorType) {
        this.isaddorType = isaddorType;
    }

    /**
     * 设置
     */
    public void setNoteimageids(String noteimageids) {
        this.noteimageids = noteimageids;
    }

    /**
     * 设置
     */
    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * 设置
     */
    public void setnCircleID(String nCircleID) {
        this.nCircleID = nCircleID;
    }

    /**
     * 设置
     */
    public void setnContentHtml(String nContentHtml) {
        this.nContentHtml = nContentHtml;
    }

    /**
     * 设置
     */
    public void setnCreateUserId(String nCreateUserId) {
        this.nCreateUserId = nCreateUserId;
    }

    /**
     * 设置
     */
    public void setnCreateUserIdmongo(String nCreateUserIdmongo) {
        this.nCreateUserIdmongo = nCreateUserIdmongo;
    }

    /**
     * 设置
     */
    public void setnDate(long nDate) {
        this.nDate = nDate;
    }

    /**
     * 设置
     */
    public void setnLastUpdateTime(long nLastUpdateTime) {
        this.nLastUpdateTime = nLastUpdateTime;
    }

    /**
     * 设置
     */
    public void setnLocalPK(String nLocalPK) {
        this.nLocalPK = nLocalPK;
    }

    /**
     * 设置
     */
    public void setnRecordDate(long nRecordDate) {
        this.nRecordDate = nRecordDate;
    }

    /**
     * 设置
     */
    public void setnShareUsers(String nShareUsers) {
        this.nShareUsers = nShareUsers;
    }
}
