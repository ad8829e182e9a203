package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * Local row of the comments table: one comment on a note (memoID). Fields mirror the columns.
 */
public class CommentRecord implements Serializable {
    public String commentFamilyID;
    public String commentContent;
    public long commentSyncDate;
    public String commentID;
    public int commentIndex;
    public String memoID;
    public String commentUserEmail;
    public int commentIsDeleted;
    public int syncstatus;
    public String dataSpareField1;
    public String dataSpareField2;
    public String dataSpareField3;
    public String dataSpareField4;
    public String dataSpareField5;
}
