package com.quatetro.phplogin.bean;

/**
 * The login server's answer to a sign-in or registration, parsed by Gson from its JSON keys
 * "user" and "firstLogin".
 */
public class LoginBean {

    public LoginUserBean user;
    public boolean firstLogin;

    public LoginUserBean getUser() {
        return user;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}
