/*
 * Holds one calendar's values as a serializable bean. Each field can be read and written directly,
 * since most are public, or through the matching getter and setter, and both paths share the same
 * state. The twenty-argument constructor fills every field except famcalvisible, which stays 0
 * unless setFamcalvisible is called. The no-arg constructor leaves every wrapper field null.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

public final class CalendarAccount implements Serializable {

	/**
	 * A fixed serialization id lets instances written earlier still deserialize after edits to the
	 * class. Changing this value makes those stored streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -9158763352740796570L;
	/**
	 * These wrapper types let a field stay null when unset. Auto-unboxing one, as in int c =
	 * acct.getCalendar_color() on an instance built by the no-arg constructor, throws
	 * NullPointerException.
	 */
	public Integer _id;
	public String account_name;
	public String account_type;
	public String name;
	public String calendar_displayName;
	public Integer calendar_color;
	public Integer visible;
	public Integer sync_events;
	public Integer calendar_access_level;
	public Integer dirty;
	public Integer deleted;

	public String _sync_id;
	public Integer maxReminders;
	public String allowedReminders;
	public String ownerAccount;
	/**
	 * This is the only private, primitive field. It cannot be null and starts at 0, and the full
	 * constructor never assigns it, so only setFamcalvisible changes it.
	 */
	private int famcalvisible;
	public String calendar_location;
	public String calendar_timezone;
	public Integer canPartiallyUpdate;
	public Integer canOrganizerRespond;
	public Integer canModifyTimeZone;


	public String getAccount_name() {
		return account_name;
	}

	public String getAccount_type() {
		return account_type;
	}

	public String getAllowedReminders() {
		return allowedReminders;
	}

	public Integer getCalendar_access_level() {
		return calendar_access_level;
	}

	public Integer getCalendar_color() {
		return calendar_color;
	}

	public String getCalendar_displayName() {
		return calendar_displayName;
	}

	public String getCalendar_location() {
		return calendar_location;
	}

	public String getCalendar_timezone() {
		return calendar_timezone;
	}

	public Integer getCanModifyTimeZone() {
		return canModifyTimeZone;
	}

	public Integer getCanOrganizerRespond() {
		return canOrganizerRespond;
	}

	public Integer getCanPartiallyUpdate() {
		return canPartiallyUpdate;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public Integer getDirty() {
		return dirty;
	}

	/**
	 * Returns 0 rather than null when never set, unlike every other getter here.
	 */
	public int getFamcalvisible() {
		return famcalvisible;
	}

	public Integer getMaxReminders() {
		return maxReminders;
	}

	public String getName() {
		return name;
	}

	public String getOwnerAccount() {
		return ownerAccount;
	}

	public Integer getSync_events() {
		return sync_events;
	}

	public Integer getVisible() {
		return visible;
	}

	public Integer get_id() {
		return _id;
	}

	public String get_sync_id() {
		return _sync_id;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public void setAllowedReminders(String allowedReminders) {
		this.allowedReminders = allowedReminders;
	}

	public void setCalendar_access_level(Integer calendar_access_level) {
		this.calendar_access_level = calendar_access_level;
	}

	public void setCalendar_color(Integer calendar_color) {
		this.calendar_color = calendar_color;
	}

	public void setCalendar_displayName(String calendar_displayName) {
		this.calendar_displayName = calendar_displayName;
	}

	public void setCalendar_location(String calendar_location) {
		this.calendar_location = calendar_location;
	}

	public void setCalendar_timezone(String calendar_timezone) {
		this.calendar_timezone = calendar_timezone;
	}

	public void setCanModifyTimeZone(Integer canModifyTimeZone) {
		this.canModifyTimeZone = canModifyTimeZone;
	}

	public void setCanOrganizerRespond(Integer canOrganizerRespond) {
		this.canOrganizerRespond = canOrganizerRespond;
	}

	public void setCanPartiallyUpdate(Integer canPartiallyUpdate) {
		this.canPartiallyUpdate = canPartiallyUpdate;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	public void setDirty(Integer dirty) {
		this.dirty = dirty;
	}

	public void setFamcalvisible(int famcalvisible) {
		this.famcalvisible = famcalvisible;
	}

	public void setMaxReminders(Integer maxReminders) {
		this.maxReminders = maxReminders;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}

	public void setSync_events(Integer sync_events) {
		this.sync_events = sync_events;
	}

	public void setVisible(Integer visible) {
		this.visible = visible;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public void set_sync_id(String _sync_id) {
		this._sync_id = _sync_id;
	}

	/**
	 * Parameters are positional and follow a different order from the field declarations:
	 * ownerAccount comes right after calendar_access_level, and deleted comes last. Many
	 * neighbouring parameters share a type, so swapping two Integer or two String arguments still
	 * compiles and silently stores values in the wrong fields.
	 */
	public CalendarAccount(Integer _id, String account_name, String account_type, String name, String calendar_displayName, Integer calendar_color, Integer calendar_access_level,
						   String ownerAccount, Integer visible, Integer sync_events, String _sync_id, Integer dirty, Integer maxReminders, String allowedReminders,
						   Integer canModifyTimeZone, Integer canOrganizerRespond, Integer canPartiallyUpdate, String calendar_location, String calendar_timezone, Integer deleted) {
		this._id = _id;
		this.account_name = account_name;
		this.account_type = account_type;
		this.name = name;
		this.calendar_displayName = calendar_displayName;
		this.calendar_color = calendar_color;
		this.calendar_access_level = calendar_access_level;
		this.ownerAccount = ownerAccount;
		this.visible = visible;
		this.sync_events = sync_events;
		this._sync_id = _sync_id;
		this.dirty = dirty;
		this.maxReminders = maxReminders;
		this.allowedReminders = allowedReminders;
		this.canModifyTimeZone = canModifyTimeZone;
		this.canOrganizerRespond = canOrganizerRespond;
		this.canPartiallyUpdate = canPartiallyUpdate;
		this.calendar_location = calendar_location;
		this.calendar_timezone = calendar_timezone;
		this.deleted = deleted;

	}
	/**
	 * Leaves every wrapper field null and famcalvisible at 0, so callers fill fields afterwards
	 * through setters or direct assignment. The super() call only reaches Object's constructor.
	 */
	public CalendarAccount() {
		super();
	}
}
