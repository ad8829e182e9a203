package com.quatetro.phplogin.bean;

/**
 * The account part of a LoginBean: "mongoUid" is the user's id on the login server.
 */
public class LoginUserBean {

    public String mongoUid;

    public String getMongoUid() {
        return mongoUid;
    }
}
