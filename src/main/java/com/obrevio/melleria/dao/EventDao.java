/*
 * Holds one calendar-style record as a mutable set of fields that other code fills through the
 * setters and reads back through the getters. Each accessor reads or writes exactly one field, and
 * no method computes, checks or links one field to another, so every value stays at its Java
 * default (0, false or null) until it is set. Because every field is a primitive, a String or an
 * Integer, default Java serialization can write the whole object.
 */
package com.obrevio.melleria.dao;

import java.io.Serializable;

public class EventDao implements Serializable {
	/**
	 * Kept fixed so a stream written before a field was added or removed can still be read back,
	 * with missing fields coming back as 0, false or null; changing this value makes earlier
	 * streams fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String where;
	private String content;
	/**
	 * dtstart and dtend are plain longs with no order check, so a setter accepts an end earlier
	 * than the start.
	 */
	private long dtstart;
	private long dtend;
	private String timezone;
	private String repeat;
	private String eventID;
	/**
	 * eventstatus and type are free ints, and typename is not derived from type; keeping them in
	 * step is the caller's job.
	 */
	private int eventstatus;
	private int type;
	private String typename;
	/**
	 * showcolor is text, while calendar_color, event_color, colorint and whichcolor are separate
	 * ints; no setter updates any other color field.
	 */
	private String showcolor;
	private boolean isprivate;
	private boolean isanniverary;
	private int occurretimes;
	/**
	 * Stored as an int rather than a boolean, so any integer value is accepted here; the same
	 * holds for hasDeleted, islocal and isFirst.
	 */
	private int repeatIsAllDay;

	private int hasDeleted;
	private long lastUpdatateTime;
	private String whoEdit;
	/**
	 * These four times are independent of dtstart and dtend; setting one pair leaves the other
	 * untouched.
	 */
	private long originalStartTime;
	private long originalEndTime;
	private long repeatStartTime;
	private long repeatEndTime;
	private String originalEventID;


	/**
	 * A boxed Integer, so it is null until set and "not set" can be told apart from 0; unboxing a
	 * null result into an int throws NullPointerException.
	 */
	private Integer event_color_key;

	private String calendar_name;

	// 属性
	private String dataauserID;
	private String local_id;// event id
	private long calendar_id;// cal id
	private int calendar_color;
	/**
	 * event_color is a primitive that defaults to 0, unlike the nullable event_color_key and
	 * oldevent_color.
	 */
	private int event_color;
	private int islocal;

	// usual cal
	private int isFirst;

	private boolean isbirthday;
	private int colorint;
	private String  eCircleID;

	// birthday poser
	private int birthwithoutyear;
	private int line_numb;
	private String birthdayname;
	private String birthdaynofify;
	/**
	 * birthdaydate and birthdayrealdate are stored separately; neither is computed from the other
	 * inside this class.
	 */
	private long birthdaydate;
	private long birthdayrealdate;
	/**
	 * begin, end and instancetime form another set of long times alongside dtstart/dtend and
	 * eventstarttime/eventendtime, and none of them is derived from another here.
	 */
	private long begin;
	private long end;
	private long instancetime;
	private String birthdayID;
	/**
	 * Five generic String slots with no meaning assigned in this class; each reads null until its
	 * setter is called.
	 */
	private String dataSpareField1;
	private String dataSpareField2;
	private String dataSpareField3;
	private String dataSpareField4;
	private String dataSpareField5;

	private int calendaracess_level;
	private String  eventCoordinate;


	private long eventstarttime;
	private long eventendtime;

	// eventdetail
	private int is_pre;
	private int is_next;
	private int whichcolor;

	private int kuaday;

	private boolean  istask;
	private boolean  isnote;
	private boolean  isproject;
	private boolean  istrip;

	private int taskstatus;
	private int taskpriority;
	/**
	 * A single String rather than a list; nothing here splits or validates its contents.
	 */
	private String  taskemails;


	/**
	 * Nullable like event_color_key, so callers must check for null before unboxing it.
	 */
	private Integer oldevent_color;


	private String  taskparentemail;
	private String  taskassignemail;

	private boolean  taskisdue;

	private int  syncstatus;


	private String  event_sync_id;



	/**
	 * A single String with no parsing in this class, as with notifyMembers, whoMembers and
	 * alarmsString below.
	 */
	private String  noteimageids;
	private String  notepk;
	private int notecommentnum;
	private String  noteshareemail;

	private String  notecreateuserid;


	private String  tasklocalpk;
	private String  tasklocalfk;
	private boolean  isevent;
	private int taskprojectnum;
	private boolean  taskissiopping;
	private boolean  isrepeat;


	/**
	 * Any String, including null, is stored as given; no format is enforced.
	 */
	private String  notifyMembers;
	private String  whoMembers ;
	private String alarmsString;
	
	//upload

	private String fc_type;
	private String fc_title;
	/**
	 * fc_createTime is a long while fc_startTime and fc_endTime are Strings; no conversion between
	 * them happens here.
	 */
	private long fc_createTime;
	private String fc_startTime;
	private String fc_endTime;
	private String fc_dataId;
	private String fc_imageId;
	private String fc_parentId;
	private String fc_alertString;
	private String fc_whichPeople;
	private String fc_amount;
	private String fc_priority;
	
	/**
	 * Named "is" plus the field name, so JavaBeans-style introspection sees a boolean property
	 * called isprivate.
	 */
	public boolean isIsprivate() {
		return isprivate;
	}

	public void setIsprivate(boolean isprivate) {
		this.isprivate = isprivate;
	}

	/**
	 * Reads a field that is declared below the accessors; Java resolves field names anywhere in
	 * the class body, so the declaration order does not matter here.
	 */
	public boolean isTaskisparent() {
		return taskisparent;
	}

	public void setTaskisparent(boolean taskisparent) {
		this.taskisparent = taskisparent;
	}

	/**
	 * Declared among the methods rather than with the other fields; it still defaults to false
	 * like every other boolean here.
	 */
	private boolean  taskisparent;

	public int getOccurretimes() {
		return occurretimes;
	}

	public void setOccurretimes(int occurretimes) {
		this.occurretimes = occurretimes;
	}

	public boolean isIsanniverary() {
		return isanniverary;
	}

	public void setIsanniverary(boolean isanniverary) {
		this.isanniverary = isanniverary;
	}

	public String getDataSpareField1() {
		return dataSpareField1;
	}

	public void setDataSpareField1(String dataSpareField1) {
		this.dataSpareField1 = dataSpareField1;
	}

	public String getDataSpareField2() {
		return dataSpareField2;
	}

	public void setDataSpareField2(String dataSpareField2) {
		this.dataSpareField2 = dataSpareField2;
	}

	public String getDataSpareField3() {
		return dataSpareField3;
	}

	public void setDataSpareField3(String dataSpareField3) {
		this.dataSpareField3 = dataSpareField3;
	}

	public String getDataSpareField4() {
		return dataSpareField4;
	}

	public void setDataSpareField4(String dataSpareField4) {
		this.dataSpareField4 = dataSpareField4;
	}

	public String getDataSpareField5() {
		return dataSpareField5;
	}

	public void setDataSpareField5(String dataSpareField5) {
		this.dataSpareField5 = dataSpareField5;
	}

	public String getEventCoordinate() {
		return eventCoordinate;
	}

	public void setEventCoordinate(String eventCoordinate) {
		this.eventCoordinate = eventCoordinate;
	}

	public int getBirthwithoutyear() {
		return birthwithoutyear;
	}

	public void setBirthwithoutyear(int birthwithoutyear) {
		this.birthwithoutyear = birthwithoutyear;
	}

	public long getBirthdayrealdate() {
		return birthdayrealdate;
	}

	public void setBirthdayrealdate(long birthdayrealdate) {
		this.birthdayrealdate = birthdayrealdate;
	}

	public int getColorint() {
		return colorint;
	}

	public void setColorint(int colorint) {
		this.colorint = colorint;
	}

	public int getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}

	public int getLine_numb() {
		return line_numb;
	}

	public void setLine_numb(int line_numb) {
		this.line_numb = line_numb;
	}

	public String getShowcolor() {
		return showcolor;
	}

	public void setShowcolor(String showcolor) {
		this.showcolor = showcolor;
	}

	public boolean isTaskissiopping() {
		return taskissiopping;
	}

	public void setTaskissiopping(boolean taskissiopping) {
		this.taskissiopping = taskissiopping;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public int getKuaday() {
		return kuaday;
	}

	public void setKuaday(int kuaday) {
		this.kuaday = kuaday;
	}

	public int getCalendaracess_level() {
		return calendaracess_level;
	}

	public void setCalendaracess_level(int calendaracess_level) {
		this.calendaracess_level = calendaracess_level;
	}

	public int getIs_pre() {
		return is_pre;
	}

	public void setIs_pre(int is_pre) {
		this.is_pre = is_pre;
	}

	public int getIs_next() {
		return is_next;
	}

	public void setIs_next(int is_next) {
		this.is_next = is_next;
	}

	public int getWhichcolor() {
		return whichcolor;
	}

	public void setWhichcolor(int whichcolor) {
		this.whichcolor = whichcolor;
	}

	public String getDataauserID() {
		return dataauserID;
	}

	public void setDataauserID(String dataauserID) {
		this.dataauserID = dataauserID;
	}



	/**
	 * eventstarttime and eventendtime are kept separately from dtstart and dtend, and nothing
	 * copies one pair into the other.
	 */
	public long getEventstarttime() {
		return eventstarttime;
	}

	public void setEventstarttime(long eventstarttime) {
		this.eventstarttime = eventstarttime;
	}

	public long getEventendtime() {
		return eventendtime;
	}

	public void setEventendtime(long eventendtime) {
		this.eventendtime = eventendtime;
	}

	public boolean isIsbirthday() {
		return isbirthday;
	}

	public void setIsbirthday(boolean isbirthday) {
		this.isbirthday = isbirthday;
	}

	public long getInstancetime() {
		return instancetime;
	}

	public void setInstancetime(long instancetime) {
		this.instancetime = instancetime;
	}

	public String getBirthdayID() {
		return birthdayID;
	}

	public void setBirthdayID(String birthdayID) {
		this.birthdayID = birthdayID;
	}

	public String getBirthdayname() {
		return birthdayname;
	}

	public void setBirthdayname(String birthdayname) {
		this.birthdayname = birthdayname;
	}

	public String getBirthdaynofify() {
		return birthdaynofify;
	}

	public void setBirthdaynofify(String birthdaynofify) {
		this.birthdaynofify = birthdaynofify;
	}

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public long getBirthdaydate() {
		return birthdaydate;
	}

	public void setBirthdaydate(long birthdaydate) {
		this.birthdaydate = birthdaydate;
	}

	public String getTaskparentemail() {
		return taskparentemail;
	}

	public void setTaskparentemail(String taskparentemail) {
		this.taskparentemail = taskparentemail;
	}

	public String getTaskassignemail() {
		return taskassignemail;
	}

	public void setTaskassignemail(String taskassignemail) {
		this.taskassignemail = taskassignemail;
	}

	public String getNoteimageids() {
		return noteimageids;
	}

	public void setNoteimageids(String noteimageids) {
		this.noteimageids = noteimageids;
	}

	public String getNotepk() {
		return notepk;
	}

	public void setNotepk(String notepk) {
		this.notepk = notepk;
	}

	public int getNotecommentnum() {
		return notecommentnum;
	}

	public void setNotecommentnum(int notecommentnum) {
		this.notecommentnum = notecommentnum;
	}

	public String getNotecreateuserid() {
		return notecreateuserid;
	}

	public void setNotecreateuserid(String notecreateuserid) {
		this.notecreateuserid = notecreateuserid;
	}

	public String getNoteshareemail() {
		return noteshareemail;
	}

	public void setNoteshareemail(String noteshareemail) {
		this.noteshareemail = noteshareemail;
	}

	/**
	 * Uses the get prefix, unlike the is-prefixed boolean accessors in this class, so callers must
	 * use this exact spelling.
	 */
	public boolean getTaskisdue() {
		return taskisdue;
	}

	public void setTaskisdue(boolean taskisdue) {
		this.taskisdue = taskisdue;
	}

	public int getSyncstatus() {
		return syncstatus;
	}

	public void setSyncstatus(int syncstatus) {
		this.syncstatus = syncstatus;
	}

	public String getEvent_sync_id() {
		return event_sync_id;
	}

	public void setEvent_sync_id(String event_sync_id) {
		this.event_sync_id = event_sync_id;
	}

	public String getNotifyMembers() {
		return notifyMembers;
	}

	public void setNotifyMembers(String notifyMembers) {
		this.notifyMembers = notifyMembers;
	}

	public String getWhoMembers() {
		return whoMembers;
	}

	public void setWhoMembers(String whoMembers) {
		this.whoMembers = whoMembers;
	}

	public String getAlarmsString() {
		return alarmsString;
	}

	public void setAlarmsString(String alarmsString) {
		this.alarmsString = alarmsString;
	}





	public String getCalendar_name() {
		return calendar_name;
	}

	public void setCalendar_name(String calendar_name) {
		this.calendar_name = calendar_name;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public long getDtstart() {
		return dtstart;
	}

	public void setDtstart(long dtstart) {
		this.dtstart = dtstart;
	}

	public long getDtend() {
		return dtend;
	}

	public void setDtend(long dtend) {
		this.dtend = dtend;
	}

	public int getEventstatus() {
		return eventstatus;
	}

	public void setEventstatus(int eventstatus) {
		this.eventstatus = eventstatus;
	}

	public String getTasklocalfk() {
		return tasklocalfk;
	}

	public void setTasklocalfk(String tasklocalfk) {
		this.tasklocalfk = tasklocalfk;
	}

	public boolean isIsrepeat() {
		return isrepeat;
	}

	public void setIsrepeat(boolean isrepeat) {
		this.isrepeat = isrepeat;
	}

	public int getTaskprojectnum() {
		return taskprojectnum;
	}

	public void setTaskprojectnum(int taskprojectnum) {
		this.taskprojectnum = taskprojectnum;
	}

	public String getTasklocalpk() {
		return tasklocalpk;
	}

	public void setTasklocalpk(String tasklocalpk) {
		this.tasklocalpk = tasklocalpk;
	}

	public boolean isIsevent() {
		return isevent;
	}

	public void setIsevent(boolean isevent) {
		this.isevent = isevent;
	}

	public boolean isIstask() {
		return istask;
	}

	public void setIstask(boolean istask) {
		this.istask = istask;
	}

	public boolean isIsnote() {
		return isnote;
	}

	public void setIsnote(boolean isnote) {
		this.isnote = isnote;
	}

	public boolean isIsproject() {
		return isproject;
	}

	public void setIsproject(boolean isproject) {
		this.isproject = isproject;
	}

	public int getTaskstatus() {
		return taskstatus;
	}

	public void setTaskstatus(int taskstatus) {
		this.taskstatus = taskstatus;
	}

	public int getTaskpriority() {
		return taskpriority;
	}

	public void setTaskpriority(int taskpriority) {
		this.taskpriority = taskpriority;
	}

	public String getTaskemails() {
		return taskemails;
	}

	public void setTaskemails(String taskemails) {
		this.taskemails = taskemails;
	}

	public String getOriginalEventID() {
		return originalEventID;
	}

	public void setOriginalEventID(String originalEventID) {
		this.originalEventID = originalEventID;
	}

	/**
	 * Returns a field declared just below this pair of methods; it defaults to 0 until set.
	 */
	public int getSharebylocal() {
		return sharebylocal;
	}

	public void setSharebylocal(int sharebylocal) {
		this.sharebylocal = sharebylocal;
	}

	// 属性
	private int sharebylocal;





	public String getLocal_id() {
		return local_id;
	}

	public void setLocal_id(String local_id) {
		this.local_id = local_id;
	}

	public long getCalendar_id() {
		return calendar_id;
	}

	public void setCalendar_id(long calendar_id) {
		this.calendar_id = calendar_id;
	}

	public int getCalendar_color() {
		return calendar_color;
	}

	public void setCalendar_color(int calendar_color) {
		this.calendar_color = calendar_color;
	}

	public int getEvent_color() {
		return event_color;
	}

	public void setEvent_color(int event_color) {
		this.event_color = event_color;
	}

    /**
     * Returns the stored Integer as is, which may be null.
     */
    public Integer getOldevent_color() {
        return oldevent_color;
    }

    public void setOldevent_color(Integer oldevent_color) {
        this.oldevent_color = oldevent_color;
    }

    public Integer getEvent_color_key() {
		return event_color_key;
	}

	public void setEvent_color_key(Integer event_color_key) {
		this.event_color_key = event_color_key;
	}

	public int getIslocal() {
		return islocal;
	}

	public void setIslocal(int islocal) {
		this.islocal = islocal;
	}

	/**
	 * The lower-case e after get is part of the method name, and callers must match it exactly.
	 */
	public String geteCircleID() {
		return eCircleID;
	}

	public void seteCircleID(String eCircleID) {
		this.eCircleID = eCircleID;
	}

	public String getEventID() {
		return eventID;
	}

	public void setEventID(String eventID) {
		this.eventID = eventID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRepeatIsAllDay() {
		return repeatIsAllDay;
	}

	public void setRepeatIsAllDay(int repeatIsAllDay) {
		this.repeatIsAllDay = repeatIsAllDay;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public int getHasDeleted() {
		return hasDeleted;
	}

	public void setHasDeleted(int hasDeleted) {
		this.hasDeleted = hasDeleted;
	}

	public long getLastUpdatateTime() {
		return lastUpdatateTime;
	}

	public void setLastUpdatateTime(long lastUpdatateTime) {
		this.lastUpdatateTime = lastUpdatateTime;
	}

	public String getWhoEdit() {
		return whoEdit;
	}

	public void setWhoEdit(String whoEdit) {
		this.whoEdit = whoEdit;
	}

	public long getOriginalStartTime() {
		return originalStartTime;
	}

	public void setOriginalStartTime(long originalStartTime) {
		this.originalStartTime = originalStartTime;
	}

	public long getOriginalEndTime() {
		return originalEndTime;
	}

	public void setOriginalEndTime(long originalEndTime) {
		this.originalEndTime = originalEndTime;
	}

	public long getRepeatStartTime() {
		return repeatStartTime;
	}

	public void setRepeatStartTime(long repeatStartTime) {
		this.repeatStartTime = repeatStartTime;
	}

	public long getRepeatEndTime() {
		return repeatEndTime;
	}

	public void setRepeatEndTime(long repeatEndTime) {
		this.repeatEndTime = repeatEndTime;
	}

    public String getFc_type() {
        return fc_type;
    }

    public void setFc_type(String fc_type) {
        this.fc_type = fc_type;
    }

    public String getFc_title() {
        return fc_title;
    }

    public void setFc_title(String fc_title) {
        this.fc_title = fc_title;
    }

    /**
     * Unlike the other fc_ fields, which are all Strings, this is a long and defaults to 0.
     */
    public long getFc_createTime() {
        return fc_createTime;
    }

    public void setFc_createTime(long fc_createTime) {
        this.fc_createTime = fc_createTime;
    }

    public String getFc_startTime() {
        return fc_startTime;
    }

    public void setFc_startTime(String fc_startTime) {
        this.fc_startTime = fc_startTime;
    }

    public String getFc_endTime() {
        return fc_endTime;
    }

    public void setFc_endTime(String fc_endTime) {
        this.fc_endTime = fc_endTime;
    }

    public String getFc_dataId() {
        return fc_dataId;
    }

    public void setFc_dataId(String fc_dataId) {
        this.fc_dataId = fc_dataId;
    }

    public String getFc_imageId() {
        return fc_imageId;
    }

    public void setFc_imageId(String fc_imageId) {
        this.fc_imageId = fc_imageId;
    }

    public String getFc_parentId() {
        return fc_parentId;
    }

    public void setFc_parentId(String fc_parentId) {
        this.fc_parentId = fc_parentId;
    }

    public String getFc_alertString() {
        return fc_alertString;
    }

    public void setFc_alertString(String fc_alertString) {
        this.fc_alertString = fc_alertString;
    }

    public String getFc_whichPeople() {
        return fc_whichPeople;
    }

    public void setFc_whichPeople(String fc_whichPeople) {
        this.fc_whichPeople = fc_whichPeople;
    }

    public String getFc_amount() {
        return fc_amount;
    }

    public void setFc_amount(String fc_amount) {
        this.fc_amount = fc_amount;
    }

    public String getFc_priority() {
        return fc_priority;
    }

    public void setFc_priority(String fc_priority) {
        this.fc_priority = fc_priority;
    }

	/**
	 * Like istask, isnote, isproject and isevent, this is an independent flag; the class does not
	 * stop more than one of them being true.
	 */
	public boolean isIstrip() {
		return istrip;
	}

	public void setIstrip(boolean istrip) {
		this.istrip = istrip;
	}

}
