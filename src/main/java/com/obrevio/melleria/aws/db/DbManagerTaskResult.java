/*
 * Mutable holder for the outcome of a database-manager task: its task type, a UserDao, a token,
 * version details, a user email and order, and several flags. Every field is set and read through
 * plain accessors with no checks, so a producer fills in only what its task needs and a reader
 * sees Java defaults for the rest. Object fields start as null, the boolean flags as false and the
 * int fields as 0 until set.
 */
package com.obrevio.melleria.aws.db;

import com.obrevio.melleria.dao.UserDao;

public class DbManagerTaskResult {
    private UserDao userDao;
    private String token;
    /**
     * Null until setTaskType is called; a reader that switches on it gets a NullPointerException
     * if it was never set.
     */
    private DbManagerType taskType;
    private String version;
    private boolean hasnewversion;
    private String userEmail;
    /**
     * Defaults to 0, which cannot be told apart from an explicitly set order of 0.
     */
    private int userorder;
    private boolean usernameisnull;
    private boolean isnetworkconnect;
    private boolean removebycircle;
    private int inserttype;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isHasnewversion() {
        return hasnewversion;
    }

    public void setHasnewversion(boolean hasnewversion) {
        this.hasnewversion = hasnewversion;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getUserorder() {
        return userorder;
    }

    public void setUserorder(int userorder) {
        this.userorder = userorder;
    }

    public boolean isUsernameisnull() {
        return usernameisnull;
    }

    public void setUsernameisnull(boolean usernameisnull) {
        this.usernameisnull = usernameisnull;
    }

    public boolean isIsnetworkconnect() {
        return isnetworkconnect;
    }

    public void setIsnetworkconnect(boolean isnetworkconnect) {
        this.isnetworkconnect = isnetworkconnect;
    }



    public boolean isRemovebycircle() {
        return removebycircle;
    }

    public void setRemovebycircle(boolean removebycircle) {
        this.removebycircle = removebycircle;
    }

    public int getInserttype() {
        return inserttype;
    }

    public void setInserttype(int inserttype) {
        this.inserttype = inserttype;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DbManagerType getTaskType() {
        return taskType;
    }

    public void setTaskType(DbManagerType taskType) {
        this.taskType = taskType;
    }




}
