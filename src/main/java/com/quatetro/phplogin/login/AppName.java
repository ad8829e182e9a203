package com.quatetro.phplogin.login;

/**
 * The products that share the login server; toString() is the "app" value the server is sent.
 */
public enum AppName {
    BabyLog,
    CheckBook,
    Expense,
    HoursKeeper,
    InvoiceNow,
    MonthlyCycles,
    PocketSchedule,
    Melleria
}
