/*
 * Public mutable key/value holder with a type code, an enabled flag and error text.
 */
package com.obrevio.melleria.dao;

public final class SettingItem {
    public String key;
    public String value;
    public int type;
    public boolean enabled;
    public String errorMessage;
}
