/*
 * Maps one item of the DynamoDB table FamilyComments to a Java object through mapper annotations
 * on its getters, with the same-named setters filling fields on load. An item is identified by
 * commentID as hash key and commentFamilyID as range key. Besides the comment text and author
 * fields, it carries a nullable deletion flag, five spare string slots and a memoID attribute.
 */
package com.obrevio.melleria.dao;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * Every load, save and query for this type targets the table named in this string.
 */
@DynamoDBTable(tableName = "FamilyComments")
public class FamilyComments {
    private String  commentID;
    private String  commentFamilyID;
    private String  commentUserEmail;
    private String  commentContent;
    /**
     * Primitive int, so a comment stored without an index reads back as 0.
     */
    private int     commentIndex;
    private String  commentSyncDate;
    private String  dataSpareField1;
    private String  dataSpareField2;
    private String  dataSpareField3;
    private String  dataSpareField4;
    private String  dataSpareField5;
    /**
     * Boxed and may be null, giving unset, false and true as distinct states.
     */
    private Boolean commentIsDeleted;
    /**
     * A plain attribute outside the key; nothing in this class declares an index on it, so finding
     * comments by memoID cannot use a key lookup from this mapping.
     */
    private String  memoID;

    @DynamoDBAttribute(attributeName = "commentContent")
    public String getCommentContent() {
        return commentContent;
    }

    /**
     * Range key; a key-based load needs this together with commentID.
     */
    @DynamoDBRangeKey(attributeName = "commentFamilyID")
    public String getCommentFamilyID() {
        return commentFamilyID;
    }

    @DynamoDBHashKey(attributeName = "commentID")
    public String getCommentID() {
        return commentID;
    }

    @DynamoDBAttribute(attributeName = "commentIndex")
    public int getCommentIndex() {
        return commentIndex;
    }


    /**
     * Uses a get prefix where FamilyAllData uses is for its deletion flag; it may return null, so
     * unboxing it directly can throw.
     */
    @DynamoDBAttribute(attributeName = "commentIsDeleted")
    public Boolean getCommentIsDeleted() {
        return commentIsDeleted;
    }

    @DynamoDBAttribute(attributeName = "commentSyncDate")
    public String getCommentSyncDate() {
        return commentSyncDate;
    }

    @DynamoDBAttribute(attributeName = "commentUserEmail")
    public String getCommentUserEmail() {
        return commentUserEmail;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField1")
    public String getDataSpareField1() {
        return dataSpareField1;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField2")
    public String getDataSpareField2() {
        return dataSpareField2;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField3")
    public String getDataSpareField3() {
        return dataSpareField3;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField4")
    public String getDataSpareField4() {
        return dataSpareField4;
    }

    @DynamoDBAttribute(attributeName = "dataSpareField5")
    public String getDataSpareField5() {
        return dataSpareField5;
    }

    @DynamoDBAttribute(attributeName = "memoID")
    public String getMemoID() {
        return memoID;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * Changing the range key on a loaded comment and saving it creates a separate item rather than
     * moving the old one.
     */
    public void setCommentFamilyID(String commentFamilyID) {
        this.commentFamilyID = commentFamilyID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentIndex(int commentIndex) {
        this.commentIndex = commentIndex;
    }

    /**
     * Null resets the flag to unset rather than false.
     */
    public void setCommentIsDeleted(Boolean commentIsDeleted) {
        this.commentIsDeleted = commentIsDeleted;
    }

    public void setCommentSyncDate(String commentSyncDate) {
        this.commentSyncDate = commentSyncDate;
    }

    public void setCommentUserEmail(String commentUserEmail) {
        this.commentUserEmail = commentUserEmail;
    }

    public void setDataSpareField1(String dataSpareField1) {
        this.dataSpareField1 = dataSpareField1;
    }

    public void setDataSpareField2(String dataSpareField2) {
        this.dataSpareField2 = dataSpareField2;
    }

    public void setDataSpareField3(String dataSpareField3) {
        this.dataSpareField3 = dataSpareField3;
    }

    public void setDataSpareField4(String dataSpareField4) {
        this.dataSpareField4 = dataSpareField4;
    }

    public void setDataSpareField5(String dataSpareField5) {
        this.dataSpareField5 = dataSpareField5;
    }

    /**
     * Assigns the memo reference as given, with no check that it is non-null or refers to
     * anything.
     */
    public void setMemoID(String memoID) {
        this.memoID = memoID;
    }
}
