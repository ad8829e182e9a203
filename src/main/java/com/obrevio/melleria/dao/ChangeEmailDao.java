package com.obrevio.melleria.dao;

/**
 * A row of the changeemail table: an e-mail change (oldemail to newemail) in circleID that still
 * has to reach the cloud while syncstatus is set.
 */
public class ChangeEmailDao {
    private String oldemail;
    private String newemail;
    private String cirlceID;
    private int syncstatus;

    public String getOldemail() {
        return oldemail;
    }

    public void setOldemail(String oldemail) {
        this.oldemail = oldemail;
    }

    public String getNewemail() {
        return newemail;
    }

    public void setNewemail(String newemail) {
        this.newemail = newemail;
    }

    public String getCirlceID() {
        return cirlceID;
    }

    public void setCirlceID(String cirlceID) {
        this.cirlceID = cirlceID;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }
}
