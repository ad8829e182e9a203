/*
 * Carries one calendar entry as a Java-serializable bean: many private fields covering times,
 * identifiers, colors, member strings, and task, note, birthday and other kinds of data, each
 * reached through a plain getter and setter. No method reads or changes any field but its own, so
 * nothing here keeps fields consistent with each other, and the order of setter calls does not
 * matter. Values are stored exactly as passed, and every field holds the Java default (zero, false
 * or null) until it is set.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

/**
 * Declares no constructor, so the default no-argument constructor is the only way to create one.
 * It does not override equals or hashCode, so two items with identical field values are still
 * unequal and both stay in a HashSet. Lookups by value must compare fields such as eventID
 * explicitly.
 */
public final class CalendarItem implements Serializable {

	/**
	 * Java serialization checks this value against the one written in the stream. Because it stays
	 * fixed, a stream written before a field was added still reads, with the new field left at its
	 * default. Changing the type of an existing field, such as int to long, makes reading an old
	 * stream fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * begin and end are independent longs, and nothing checks that end is not before begin:
	 * passing begin 200 and end 100 stores both as given.
	 */
	private long begin;
	private long end;
	private String title;
	private String content;
	/**
	 * timezone is kept as text and is not applied to any of the long times in this class.
	 */
	private String where;
	private String timezone;
	/**
	 * The start and end pairs (eventstarttime/eventendtime, dtstart/dtend,
	 * originalStartTime/originalEndTime) and begin/end are separate fields. Setting one never
	 * updates another, so code that moves an entry must set every pair it relies on.
	 */
	private long eventstarttime;
	private long eventendtime;
	private long dtstart;
	private long dtend;
	private long originalStartTime;
	private long originalEndTime;
	private String eventID;
	private String originalEventID;
	private String notifyMembers;
	private String notifyMembersmongo;
	/**
	 * calendar_id is a long while the other identifiers are Strings, so an unset calendar_id reads
	 * as 0 rather than null, and callers cannot tell an unset value from a stored 0.
	 */
	private long calendar_id;
	private int calendar_color;
	private int event_color;
	private String event_sync_id;
	/**
	 * repeat is free text. The repeat window in repeatStartTime/repeatEndTime and the isrepeat
	 * flag are separate fields and are not derived from it.
	 */
	private String repeat;
	private String calendar_name;
	/**
	 * Several flags here and below are ints (islocal, hasDeleted, isFirst, is_pre, is_next,
	 * repeatIsAllDay and others) rather than booleans. They accept any int, and only the code that
	 * sets and reads them gives the values meaning.
	 */
	private int islocal;
	private long repeatStartTime;
	private long repeatEndTime;
	private int kuaday;
	private int hasDeleted;
	/**
	 * Member lists such as whoMembers, notifyMembers and their mongo counterparts are single
	 * Strings. The two forms are stored separately, and setting one does not update the other.
	 */
	private String whoMembers;
	private String whoMembersmongo;
	private String tasklocalfk;
	private String tasklocalpk;
	private long lastUpdatateTime;
	private String eventCoordinate;
	private String dataUserIDmongo;
	/**
	 * The five spare fields are plain Strings with no fixed meaning in this class.
	 */
	private String dataSpareField1;
	private String dataSpareField2;
	private String dataSpareField3;
	private String dataSpareField4;
	private String dataSpareField5;
	private String eCircleID;
	private String whoEdit;
	private String taskemails;
	private String dataauserID;
	private String local_id;
	private int syncstatus;
	private String isaddorType;
	private String showcolor;
	private String showColormongo;
	/**
	 * Alarms are held as one String, not a list, so any splitting into separate alarms happens
	 * outside this class.
	 */
	private String alarmsString;
	private int whichcolor;
	private int colorint;
	private int is_pre;
	private int is_next;
	private String birthdaynofify;
	private long birthdayrealdate;
	private int calendaracess_level;
	private int sharebylocal;
	private String notepk;
	private String noteshareemail;
	private String notecreateuserid;
	private String noteimageids;
	private int notecommentnum;
	private int taskpriority;
	private int taskstatus;
	private long taskwhenTime;
	private String taskassignemail;
	private String taskparentemail;
	private boolean taskisparent;
	private boolean taskissiopping;
	private boolean taskisdue;
	private int taskprojectnum;
	private int eventstatus;
	private int line_numb;
	/**
	 * The boolean kind flags (isevent, istask, isnote and so on) are set independently and nothing
	 * clears the others, so one item can have several set at once or none.
	 */
	private boolean isanniverary;
	private boolean isbirthday;
	private boolean isevent;
	private boolean istask;
	private boolean istrip;
	private boolean isnote;
	private boolean isprivate;
	private boolean isrepeat;
	private int repeatIsAllDay;
	private boolean isproject;
	private String birthdayID;
	private String birthdayname;
	/**
	 * birthdaydate and birthdayrealdate are separate longs, and neither is derived from the other.
	 */
	private long birthdaydate;
	private int birthwithoutyear;
	/**
	 * Holds a reference to a TaskDao object, not a copy. Serializing a CalendarItem whose taskdao
	 * is non-null needs that object's class to be Serializable, otherwise writing throws
	 * NotSerializableException.
	 */
	private TaskDao taskdao;
	/**
	 * oldevent_color and event_color_key are Integer, unlike the int event_color, so they can be
	 * null and start as null.
	 */
	private Integer oldevent_color;
	private Integer event_color_key;
	private int occurretimes;
	private int isFirst;
	private long instancetime;
	private int type;
	/**
	 * Most fc_ fields are Strings, including fc_startTime and fc_endTime, while fc_createTime is a
	 * long; nothing here converts between the text and numeric times.
	 */
	private String fc_title;
	private String fc_type;
	private String fc_amount;
	private String fc_priority;
	private String fc_parentId;
	private long fc_createTime;
	private String fc_imageId;
	private String fc_whichPeople;
	private String fc_dataId;
	private String fc_startTime;
	private String fc_endTime;
	private String fc_alertString;
	private String typename;

	/**
	 * Each getter in this class returns its field directly, with no defaulting or copying, so a
	 * String getter returns null for a field never set.
	 */
	public String getAlarmsString() {
		return alarmsString;
	}

	public long getBegin() {
		return begin;
	}

	public String getBirthdayID() {
		return birthdayID;
	}

	public long getBirthdaydate() {
		return birthdaydate;
	}

	public String getBirthdayname() {
		return birthdayname;
	}

	public String getBirthdaynofify() {
		return birthdaynofify;
	}

	public long getBirthdayrealdate() {
		return birthdayrealdate;
	}

	public int getBirthwithoutyear() {
		return birthwithoutyear;
	}

	public int getCalendar_color() {
		return calendar_color;
	}

	public long getCalendar_id() {
		return calendar_id;
	}

	public String getCalendar_name() {
		return calendar_name;
	}

	public int getCalendaracess_level() {
		return calendaracess_level;
	}

	public int getColorint() {
		return colorint;
	}

	public String getContent() {
		return content;
	}

	public String getDataSpareField1() {
		return dataSpareField1;
	}

	public String getDataSpareField2() {
		return dataSpareField2;
	}

	public String getDataSpareField3() {
		return dataSpareField3;
	}

	public String getDataSpareField4() {
		return dataSpareField4;
	}

	public String getDataSpareField5() {
		return dataSpareField5;
	}

	public String getDataUserIDmongo() {
		return dataUserIDmongo;
	}

	public String getDataauserID() {
		return dataauserID;
	}

	public long getDtend() {
		return dtend;
	}

	public long getDtstart() {
		return dtstart;
	}

	public long getEnd() {
		return end;
	}

	public String getEventCoordinate() {
		return eventCoordinate;
	}

	public String getEventID() {
		return eventID;
	}

	public int getEvent_color() {
		return event_color;
	}

	/**
	 * Can return null, as for getOldevent_color, so check before unboxing.
	 */
	public Integer getEvent_color_key() {
		return event_color_key;
	}

	public String getEvent_sync_id() {
		return event_sync_id;
	}

	public long getEventendtime() {
		return eventendtime;
	}

	public long getEventstarttime() {
		return eventstarttime;
	}

	public int getEventstatus() {
		return eventstatus;
	}

	public String getFc_alertString() {
		return fc_alertString;
	}

	public String getFc_amount() {
		return fc_amount;
	}

	public long getFc_createTime() {
		return fc_createTime;
	}

	public String getFc_dataId() {
		return fc_dataId;
	}

	public String getFc_endTime() {
		return fc_endTime;
	}

	public String getFc_imageId() {
		return fc_imageId;
	}

	public String getFc_parentId() {
		return fc_parentId;
	}

	public String getFc_priority() {
		return fc_priority;
	}

	public String getFc_startTime() {
		return fc_startTime;
	}

	public String getFc_title() {
		return fc_title;
	}

	public String getFc_type() {
		return fc_type;
	}

	public String getFc_whichPeople() {
		return fc_whichPeople;
	}

	public int getHasDeleted() {
		return hasDeleted;
	}

	public long getInstancetime() {
		return instancetime;
	}

	public int getIsFirst() {
		return isFirst;
	}

	public int getIs_next() {
		return is_next;
	}

	public int getIs_pre() {
		return is_pre;
	}

	public String getIsaddorType() {
		return isaddorType;
	}

	public int getIslocal() {
		return islocal;
	}

	public int getKuaday() {
		return kuaday;
	}

	public long getLastUpdatateTime() {
		return lastUpdatateTime;
	}

	public int getLine_numb() {
		return line_numb;
	}

	public String getLocal_id() {
		return local_id;
	}

	public int getNotecommentnum() {
		return notecommentnum;
	}

	public String getNotecreateuserid() {
		return notecreateuserid;
	}

	public String getNoteimageids() {
		return noteimageids;
	}

	public String getNotepk() {
		return notepk;
	}

	public String getNoteshareemail() {
		return noteshareemail;
	}

	public String getNotifyMembers() {
		return notifyMembers;
	}

	public String getNotifyMembersmongo() {
		return notifyMembersmongo;
	}

	public int getOccurretimes() {
		return occurretimes;
	}

	/**
	 * Returns the boxed value. Unboxing it, as in int c = item.getOldevent_color(), throws
	 * NullPointerException when setOldevent_color was never called or was given null.
	 */
	public Integer getOldevent_color() {
		return oldevent_color;
	}

	public long getOriginalEndTime() {
		return originalEndTime;
	}

	public String getOriginalEventID() {
		return originalEventID;
	}

	public long getOriginalStartTime() {
		return originalStartTime;
	}

	public String getRepeat() {
		return repeat;
	}

	public long getRepeatEndTime() {
		return repeatEndTime;
	}

	public int getRepeatIsAllDay() {
		return repeatIsAllDay;
	}

	public long getRepeatStartTime() {
		return repeatStartTime;
	}

	public int getSharebylocal() {
		return sharebylocal;
	}

	public String getShowColormongo() {
		return showColormongo;
	}

	public String getShowcolor() {
		return showcolor;
	}

	public int getSyncstatus() {
		return syncstatus;
	}

	public String getTaskassignemail() {
		return taskassignemail;
	}

	/**
	 * Returns the same TaskDao instance that was stored, so changes made through it are seen by
	 * every holder of this item.
	 */
	public TaskDao getTaskdao() {
		return taskdao;
	}

	public String getTaskemails() {
		return taskemails;
	}

	/**
	 * Uses a get prefix for a boolean while the other boolean accessors use is; JavaBeans
	 * introspection accepts both and names this property taskisdue.
	 */
	public boolean getTaskisdue() {
		return taskisdue;
	}

	public String getTasklocalfk() {
		return tasklocalfk;
	}

	public String getTasklocalpk() {
		return tasklocalpk;
	}

	public String getTaskparentemail() {
		return taskparentemail;
	}

	public int getTaskpriority() {
		return taskpriority;
	}

	public int getTaskprojectnum() {
		return taskprojectnum;
	}

	public int getTaskstatus() {
		return taskstatus;
	}

	public long getTaskwhenTime() {
		return taskwhenTime;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getTypename() {
		return typename;
	}

	public String getWhere() {
		return where;
	}

	public int getWhichcolor() {
		return whichcolor;
	}

	public String getWhoEdit() {
		return whoEdit;
	}

	public String getWhoMembers() {
		return whoMembers;
	}

	public String getWhoMembersmongo() {
		return whoMembersmongo;
	}

	/**
	 * JavaBeans introspection derives the property name eCircleID from this name, keeping the
	 * lowercase first letter, so it matches the field name.
	 */
	public String geteCircleID() {
		return eCircleID;
	}

	/**
	 * Under JavaBeans rules the is prefix is stripped once, so this boolean is exposed as the
	 * property isanniverary, matching the field.
	 */
	public boolean isIsanniverary() {
		return isanniverary;
	}

	public boolean isIsbirthday() {
		return isbirthday;
	}

	public boolean isIsevent() {
		return isevent;
	}

	public boolean isIsnote() {
		return isnote;
	}

	public boolean isIsprivate() {
		return isprivate;
	}

	public boolean isIsproject() {
		return isproject;
	}

	public boolean isIsrepeat() {
		return isrepeat;
	}

	public boolean isIstask() {
		return istask;
	}

	public boolean isIstrip() {
		return istrip;
	}

	public boolean isTaskisparent() {
		return taskisparent;
	}

	public boolean isTaskissiopping() {
		return taskissiopping;
	}

	/**
	 * Each setter in this class assigns its argument unchanged, with no range or null check and no
	 * effect on any other field, so setters may be called in any order.
	 */
	public void setAlarmsString(String alarmsString) {
		this.alarmsString = alarmsString;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public void setBirthdayID(String birthdayID) {
		this.birthdayID = birthdayID;
	}

	public void setBirthdaydate(long birthdaydate) {
		this.birthdaydate = birthdaydate;
	}

	public void setBirthdayname(String birthdayname) {
		this.birthdayname = birthdayname;
	}

	public void setBirthdaynofify(String birthdaynofify) {
		this.birthdaynofify = birthdaynofify;
	}

	public void setBirthdayrealdate(long birthdayrealdate) {
		this.birthdayrealdate = birthdayrealdate;
	}

	public void setBirthwithoutyear(int birthwithoutyear) {
		this.birthwithoutyear = birthwithoutyear;
	}

	/**
	 * Does not touch event_color, showcolor or colorint; each color field is set on its own.
	 */
	public void setCalendar_color(int calendar_color) {
		this.calendar_color = calendar_color;
	}

	/**
	 * Does not change calendar_name or calendar_color, which are set separately.
	 */
	public void setCalendar_id(long calendar_id) {
		this.calendar_id = calendar_id;
	}

	public void setCalendar_name(String calendar_name) {
		this.calendar_name = calendar_name;
	}

	public void setCalendaracess_level(int calendaracess_level) {
		this.calendaracess_level = calendaracess_level;
	}

	public void setColorint(int colorint) {
		this.colorint = colorint;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDataSpareField1(String dataSpareField1) {
		this.dataSpareField1 = dataSpareField1;
	}

	public void setDataSpareField2(String dataSpareField2) {
		this.dataSpareField2 = dataSpareField2;
	}

	public void setDataSpareField3(String dataSpareField3) {
		this.dataSpareField3 = dataSpareField3;
	}

	public void setDataSpareField4(String dataSpareField4) {
		this.dataSpareField4 = dataSpareField4;
	}

	public void setDataSpareField5(String dataSpareField5) {
		this.dataSpareField5 = dataSpareField5;
	}

	public void setDataUserIDmongo(String dataUserIDmongo) {
		this.dataUserIDmongo = dataUserIDmongo;
	}

	public void setDataauserID(String dataauserID) {
		this.dataauserID = dataauserID;
	}

	public void setDtend(long dtend) {
		this.dtend = dtend;
	}

	public void setDtstart(long dtstart) {
		this.dtstart = dtstart;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public void setEventCoordinate(String eventCoordinate) {
		this.eventCoordinate = eventCoordinate;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	/**
	 * Does not record the previous value in oldevent_color, so callers that need it must call
	 * setOldevent_color themselves.
	 */
	public void setEvent_color(int event_color) {
		this.event_color = event_color;
	}

	/**
	 * Accepts null, which getEvent_color_key then returns as is.
	 */
	public void setEvent_color_key(Integer event_color_key) {
		this.event_color_key = event_color_key;
	}

	public void setEvent_sync_id(String event_sync_id) {
		this.event_sync_id = event_sync_id;
	}

	public void setEventendtime(long eventendtime) {
		this.eventendtime = eventendtime;
	}

	public void setEventstarttime(long eventstarttime) {
		this.eventstarttime = eventstarttime;
	}

	public void setEventstatus(int eventstatus) {
		this.eventstatus = eventstatus;
	}

	public void setFc_alertString(String fc_alertString) {
		this.fc_alertString = fc_alertString;
	}

	public void setFc_amount(String fc_amount) {
		this.fc_amount = fc_amount;
	}

	public void setFc_createTime(long fc_createTime) {
		this.fc_createTime = fc_createTime;
	}

	public void setFc_dataId(String fc_dataId) {
		this.fc_dataId = fc_dataId;
	}

	public void setFc_endTime(String fc_endTime) {
		this.fc_endTime = fc_endTime;
	}

	public void setFc_imageId(String fc_imageId) {
		this.fc_imageId = fc_imageId;
	}

	public void setFc_parentId(String fc_parentId) {
		this.fc_parentId = fc_parentId;
	}

	public void setFc_priority(String fc_priority) {
		this.fc_priority = fc_priority;
	}

	public void setFc_startTime(String fc_startTime) {
		this.fc_startTime = fc_startTime;
	}

	public void setFc_title(String fc_title) {
		this.fc_title = fc_title;
	}

	public void setFc_type(String fc_type) {
		this.fc_type = fc_type;
	}

	public void setFc_whichPeople(String fc_whichPeople) {
		this.fc_whichPeople = fc_whichPeople;
	}

	/**
	 * Only records the value; nothing in this class removes or hides the item when it is nonzero.
	 */
	public void setHasDeleted(int hasDeleted) {
		this.hasDeleted = hasDeleted;
	}

	public void setInstancetime(long instancetime) {
		this.instancetime = instancetime;
	}

	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}

	public void setIs_next(int is_next) {
		this.is_next = is_next;
	}

	public void setIs_pre(int is_pre) {
		this.is_pre = is_pre;
	}

	public void setIsaddorType(String isaddorType) {
		this.isaddorType = isaddorType;
	}

	public void setIsanniverary(boolean isanniverary) {
		this.isanniverary = isanniverary;
	}

	public void setIsbirthday(boolean isbirthday) {
		this.isbirthday = isbirthday;
	}

	public void setIsevent(boolean isevent) {
		this.isevent = isevent;
	}

	public void setIslocal(int islocal) {
		this.islocal = islocal;
	}

	public void setIsnote(boolean isnote) {
		this.isnote = isnote;
	}

	public void setIsprivate(boolean isprivate) {
		this.isprivate = isprivate;
	}

	public void setIsproject(boolean isproject) {
		this.isproject = isproject;
	}

	public void setIsrepeat(boolean isrepeat) {
		this.isrepeat = isrepeat;
	}

	public void setIstask(boolean istask) {
		this.istask = istask;
	}

	public void setIstrip(boolean istrip) {
		this.istrip = istrip;
	}

	public void setKuaday(int kuaday) {
		this.kuaday = kuaday;
	}

	public void setLastUpdatateTime(long lastUpdatateTime) {
		this.lastUpdatateTime = lastUpdatateTime;
	}

	public void setLine_numb(int line_numb) {
		this.line_numb = line_numb;
	}

	public void setLocal_id(String local_id) {
		this.local_id = local_id;
	}

	public void setNotecommentnum(int notecommentnum) {
		this.notecommentnum = notecommentnum;
	}

	public void setNotecreateuserid(String notecreateuserid) {
		this.notecreateuserid = notecreateuserid;
	}

	public void setNoteimageids(String noteimageids) {
		this.noteimageids = noteimageids;
	}

	public void setNotepk(String notepk) {
		this.notepk = notepk;
	}

	public void setNoteshareemail(String noteshareemail) {
		this.noteshareemail = noteshareemail;
	}

	public void setNotifyMembers(String notifyMembers) {
		this.notifyMembers = notifyMembers;
	}

	public void setNotifyMembersmongo(String notifyMembersmongo) {
		this.notifyMembersmongo = notifyMembersmongo;
	}

	public void setOccurretimes(int occurretimes) {
		this.occurretimes = occurretimes;
	}

	/**
	 * Accepts null; see getOldevent_color for the unboxing hazard.
	 */
	public void setOldevent_color(Integer oldevent_color) {
		this.oldevent_color = oldevent_color;
	}

	public void setOriginalEndTime(long originalEndTime) {
		this.originalEndTime = originalEndTime;
	}

	public void setOriginalEventID(String originalEventID) {
		this.originalEventID = originalEventID;
	}

	public void setOriginalStartTime(long originalStartTime) {
		this.originalStartTime = originalStartTime;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public void setRepeatEndTime(long repeatEndTime) {
		this.repeatEndTime = repeatEndTime;
	}

	public void setRepeatIsAllDay(int repeatIsAllDay) {
		this.repeatIsAllDay = repeatIsAllDay;
	}

	public void setRepeatStartTime(long repeatStartTime) {
		this.repeatStartTime = repeatStartTime;
	}

	public void setSharebylocal(int sharebylocal) {
		this.sharebylocal = sharebylocal;
	}

	public void setShowColormongo(String showColormongo) {
		this.showColormongo = showColormongo;
	}

	public void setShowcolor(String showcolor) {
		this.showcolor = showcolor;
	}

	/**
	 * Any int is stored; nothing here restricts it to particular status values.
	 */
	public void setSyncstatus(int syncstatus) {
		this.syncstatus = syncstatus;
	}

	public void setTaskassignemail(String taskassignemail) {
		this.taskassignemail = taskassignemail;
	}

	/**
	 * Stores the caller's reference, so the caller and this item share one TaskDao, and later
	 * changes through either are visible to both.
	 */
	public void setTaskdao(TaskDao taskdao) {
		this.taskdao = taskdao;
	}

	public void setTaskemails(String taskemails) {
		this.taskemails = taskemails;
	}

	public void setTaskisdue(boolean taskisdue) {
		this.taskisdue = taskisdue;
	}

	public void setTaskisparent(boolean taskisparent) {
		this.taskisparent = taskisparent;
	}

	public void setTaskissiopping(boolean taskissiopping) {
		this.taskissiopping = taskissiopping;
	}

	public void setTasklocalfk(String tasklocalfk) {
		this.tasklocalfk = tasklocalfk;
	}

	public void setTasklocalpk(String tasklocalpk) {
		this.tasklocalpk = tasklocalpk;
	}

	public void setTaskparentemail(String taskparentemail) {
		this.taskparentemail = taskparentemail;
	}

	public void setTaskpriority(int taskpriority) {
		this.taskpriority = taskpriority;
	}

	public void setTaskprojectnum(int taskprojectnum) {
		this.taskprojectnum = taskprojectnum;
	}

	public void setTaskstatus(int taskstatus) {
		this.taskstatus = taskstatus;
	}

	public void setTaskwhenTime(long taskwhenTime) {
		this.taskwhenTime = taskwhenTime;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public void setWhichcolor(int whichcolor) {
		this.whichcolor = whichcolor;
	}

	public void setWhoEdit(String whoEdit) {
		this.whoEdit = whoEdit;
	}

	public void setWhoMembers(String whoMembers) {
		this.whoMembers = whoMembers;
	}

	public void setWhoMembersmongo(String whoMembersmongo) {
		this.whoMembersmongo = whoMembersmongo;
	}

	/**
	 * Paired with geteCircleID so bean tools see one read-write property named eCircleID.
	 */
	public void seteCircleID(String eCircleID) {
		this.eCircleID = eCircleID;
	}

}
