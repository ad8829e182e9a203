package com.quatetro.phplogin.login;

/**
 * How a user signs in; the name is sent to the login server as the "loginType" parameter
 * (anonymous sign-ins send "ANONYMOUS_LOGIN").
 */
public enum LoginType {
    USERPWD_LOGIN
}
