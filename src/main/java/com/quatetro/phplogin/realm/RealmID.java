/*
 * Holds the Realm app ID strings as constants, a TEST_ and a DEVELOP_ value for each product.
 */
package com.quatetro.phplogin.realm;

public class RealmID {

    //Realm ID
    //SandBox
    public static final String TEST_TIME_NOW="REALM_SANDBOX_APP_ID_TIMENOW";
    public static final String TEST_BABY_LOG ="REALM_SANDBOX_APP_ID_BABYLOG";
    public static final String TEST_CHECKBOOK = "REALM_SANDBOX_APP_ID_CHECKBOOK";
    public static final String TEST_EXPENSE ="REALM_SANDBOX_APP_ID_EXPENSE";
    public static final String TEST_HOURS_KEEPER ="REALM_SANDBOX_APP_ID_HOURSKEEPER";
    public static final String TEST_INVOICE_NOW ="REALM_SANDBOX_APP_ID_INVOICENOW";
    public static final String TEST_MONTHLY_CYCLE="REALM_SANDBOX_APP_ID_MONTHLYCYCLES";
    public static final String TEST_POCKET_SCHEDULE ="REALM_SANDBOX_APP_ID_POCKETSCHEDULE";
    public static final String TEST_MELLERIA ="REALM_APP_ID_MELLERIA";


    //Develop
    public static final String DEVELOP_TIME_NOW="REALM_APP_ID_BABYLOG";
    /**
     * RealmManager.getRealmApp picks one of the DEVELOP_ constants per AppName and builds its App
     * from it. Changing a value here changes which backend app that product connects to, but only
     * for the first App built in a process.
     */
    public static final String DEVELOP_BABY_LOG ="REALM_APP_ID_BABYLOG";
    public static final String DEVELOP_CHECKBOOK ="REALM_APP_ID_CHECKBOOK";
    public static final String DEVELOP_EXPENSE ="REALM_APP_ID_EXPENSE";
    public static final String DEVELOP_HOURS_KEEPER ="REALM_APP_ID_HOURSKEEPER";
    public static final String DEVELOP_INVOICE_NOW ="REALM_APP_ID_INVOICENOW";
    public static final String DEVELOP_MONTHLY_CYCLE="REALM_APP_ID_MONTHLYCYCLES";
    public static final String DEVELOP_POCKET_SCHEDULE ="REALM_APP_ID_POCKETSCHEDULE";
    public static final String DEVELOP_MELLERIA ="REALM_APP_ID_MELLERIA";
}
