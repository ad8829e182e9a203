package com.quatetro.phplogin.net;

import java.util.LinkedHashMap;

/**
 * The form fields of one request to the login server, in the order they were put.
 */
public class RequestParams {

    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }
}
