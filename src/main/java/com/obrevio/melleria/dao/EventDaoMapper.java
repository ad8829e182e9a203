/*
 * Converts between EventDao and CalendarItem by reading each property through the source's getter
 * and passing the result to the matching setter on a newly built target, which is then returned.
 * The list forms apply the single-object methods element by element and collect the results in a
 * new ArrayList. Both single-object methods list the same properties in the same order. A property
 * added to both classes therefore needs a line in each method; otherwise it keeps the new object's
 * starting value and is lost on a round trip.
 */
package com.obrevio.melleria.dao;

import java.util.ArrayList;

/**
 * Copies an event between the older screens' record (EventDao) and the current one
 * (CalendarItem), which holds every EventDao field under the same name. Used where the two meet,
 * such as the app-wide copied event (MyApplication.copyevent) and the month cells. Null gives null.
 */
public final class EventDaoMapper {

	/**
	 * Builds a fresh CalendarItem on every non-null call and reads e only through its getters; no
	 * value is transformed on the way.
	 */
	public static CalendarItem toCalendarItem(EventDao e) {
		// A null source gives null, not an empty item, so callers that pass an optional event must
		// check the result.
		if (e == null) {
			return null;
		}
		// Any property not set below keeps whatever value a new CalendarItem starts with.
		CalendarItem c = new CalendarItem();
		// Boolean properties are read through is-prefixed getters such as isIsprivate, the rest
		// through get-prefixed ones; the setter names are set-prefixed either way.
		c.setIsprivate(e.isIsprivate());
		c.setTaskisparent(e.isTaskisparent());
		c.setOccurretimes(e.getOccurretimes());
		c.setIsanniverary(e.isIsanniverary());
		c.setDataSpareField1(e.getDataSpareField1());
		c.setDataSpareField2(e.getDataSpareField2());
		c.setDataSpareField3(e.getDataSpareField3());
		c.setDataSpareField4(e.getDataSpareField4());
		c.setDataSpareField5(e.getDataSpareField5());
		c.setEventCoordinate(e.getEventCoordinate());
		c.setBirthwithoutyear(e.getBirthwithoutyear());
		c.setBirthdayrealdate(e.getBirthdayrealdate());
		c.setColorint(e.getColorint());
		c.setIsFirst(e.getIsFirst());
		c.setLine_numb(e.getLine_numb());
		c.setShowcolor(e.getShowcolor());
		c.setTaskissiopping(e.isTaskissiopping());
		c.setType(e.getType());
		c.setTypename(e.getTypename());
		c.setKuaday(e.getKuaday());
		c.setCalendaracess_level(e.getCalendaracess_level());
		c.setIs_pre(e.getIs_pre());
		c.setIs_next(e.getIs_next());
		c.setWhichcolor(e.getWhichcolor());
		c.setDataauserID(e.getDataauserID());
		c.setEventstarttime(e.getEventstarttime());
		c.setEventendtime(e.getEventendtime());
		c.setIsbirthday(e.isIsbirthday());
		c.setInstancetime(e.getInstancetime());
		c.setBirthdayID(e.getBirthdayID());
		c.setBirthdayname(e.getBirthdayname());
		c.setBirthdaynofify(e.getBirthdaynofify());
		c.setBegin(e.getBegin());
		c.setEnd(e.getEnd());
		c.setBirthdaydate(e.getBirthdaydate());
		c.setTaskparentemail(e.getTaskparentemail());
		c.setTaskassignemail(e.getTaskassignemail());
		c.setNoteimageids(e.getNoteimageids());
		c.setNotepk(e.getNotepk());
		c.setNotecommentnum(e.getNotecommentnum());
		c.setNotecreateuserid(e.getNotecreateuserid());
		c.setNoteshareemail(e.getNoteshareemail());
		c.setTaskisdue(e.getTaskisdue());
		// syncstatus travels with the event unchanged, so conversion never alters its sync state.
		c.setSyncstatus(e.getSyncstatus());
		c.setEvent_sync_id(e.getEvent_sync_id());
		c.setNotifyMembers(e.getNotifyMembers());
		c.setWhoMembers(e.getWhoMembers());
		c.setAlarmsString(e.getAlarmsString());
		c.setCalendar_name(e.getCalendar_name());
		c.setTimezone(e.getTimezone());
		c.setDtstart(e.getDtstart());
		c.setDtend(e.getDtend());
		c.setEventstatus(e.getEventstatus());
		c.setTasklocalfk(e.getTasklocalfk());
		c.setIsrepeat(e.isIsrepeat());
		c.setTaskprojectnum(e.getTaskprojectnum());
		c.setTasklocalpk(e.getTasklocalpk());
		c.setIsevent(e.isIsevent());
		c.setIstask(e.isIstask());
		c.setIsnote(e.isIsnote());
		c.setIsproject(e.isIsproject());
		c.setTaskstatus(e.getTaskstatus());
		c.setTaskpriority(e.getTaskpriority());
		c.setTaskemails(e.getTaskemails());
		c.setOriginalEventID(e.getOriginalEventID());
		c.setSharebylocal(e.getSharebylocal());
		c.setLocal_id(e.getLocal_id());
		c.setCalendar_id(e.getCalendar_id());
		c.setCalendar_color(e.getCalendar_color());
		c.setEvent_color(e.getEvent_color());
		c.setOldevent_color(e.getOldevent_color());
		c.setEvent_color_key(e.getEvent_color_key());
		c.setIslocal(e.getIslocal());
		// geteCircleID and seteCircleID are the accessors of the property eCircleID, lowercase e
		// included.
		c.seteCircleID(e.geteCircleID());
		c.setEventID(e.getEventID());
		c.setTitle(e.getTitle());
		c.setWhere(e.getWhere());
		c.setContent(e.getContent());
		c.setRepeatIsAllDay(e.getRepeatIsAllDay());
		c.setRepeat(e.getRepeat());
		c.setHasDeleted(e.getHasDeleted());
		c.setLastUpdatateTime(e.getLastUpdatateTime());
		c.setWhoEdit(e.getWhoEdit());
		c.setOriginalStartTime(e.getOriginalStartTime());
		c.setOriginalEndTime(e.getOriginalEndTime());
		c.setRepeatStartTime(e.getRepeatStartTime());
		c.setRepeatEndTime(e.getRepeatEndTime());
		// The fc_ properties are copied one by one like the rest; none is combined or converted.
		c.setFc_type(e.getFc_type());
		c.setFc_title(e.getFc_title());
		c.setFc_createTime(e.getFc_createTime());
		c.setFc_startTime(e.getFc_startTime());
		c.setFc_endTime(e.getFc_endTime());
		c.setFc_dataId(e.getFc_dataId());
		c.setFc_imageId(e.getFc_imageId());
		c.setFc_parentId(e.getFc_parentId());
		c.setFc_alertString(e.getFc_alertString());
		c.setFc_whichPeople(e.getFc_whichPeople());
		c.setFc_amount(e.getFc_amount());
		c.setFc_priority(e.getFc_priority());
		// This is the last pair in both methods; a new property is easiest to check when it is
		// appended at the same place in each.
		c.setIstrip(e.isIstrip());
		return c;
	}

	/**
	 * The mirror of toCalendarItem: it builds a new EventDao from c's getters, in the same
	 * property order.
	 */
	public static EventDao toEventDao(CalendarItem c) {
		// Null in gives null out, matching toCalendarItem, so the two can wrap each other without
		// extra checks.
		if (c == null) {
			return null;
		}
		// Any EventDao property missing from the lines below keeps its starting value on the
		// result.
		EventDao e = new EventDao();
		e.setIsprivate(c.isIsprivate());
		e.setTaskisparent(c.isTaskisparent());
		e.setOccurretimes(c.getOccurretimes());
		e.setIsanniverary(c.isIsanniverary());
		e.setDataSpareField1(c.getDataSpareField1());
		e.setDataSpareField2(c.getDataSpareField2());
		e.setDataSpareField3(c.getDataSpareField3());
		e.setDataSpareField4(c.getDataSpareField4());
		e.setDataSpareField5(c.getDataSpareField5());
		e.setEventCoordinate(c.getEventCoordinate());
		e.setBirthwithoutyear(c.getBirthwithoutyear());
		e.setBirthdayrealdate(c.getBirthdayrealdate());
		e.setColorint(c.getColorint());
		e.setIsFirst(c.getIsFirst());
		e.setLine_numb(c.getLine_numb());
		e.setShowcolor(c.getShowcolor());
		e.setTaskissiopping(c.isTaskissiopping());
		e.setType(c.getType());
		e.setTypename(c.getTypename());
		e.setKuaday(c.getKuaday());
		e.setCalendaracess_level(c.getCalendaracess_level());
		e.setIs_pre(c.getIs_pre());
		e.setIs_next(c.getIs_next());
		e.setWhichcolor(c.getWhichcolor());
		e.setDataauserID(c.getDataauserID());
		e.setEventstarttime(c.getEventstarttime());
		e.setEventendtime(c.getEventendtime());
		e.setIsbirthday(c.isIsbirthday());
		e.setInstancetime(c.getInstancetime());
		e.setBirthdayID(c.getBirthdayID());
		e.setBirthdayname(c.getBirthdayname());
		e.setBirthdaynofify(c.getBirthdaynofify());
		e.setBegin(c.getBegin());
		e.setEnd(c.getEnd());
		e.setBirthdaydate(c.getBirthdaydate());
		e.setTaskparentemail(c.getTaskparentemail());
		e.setTaskassignemail(c.getTaskassignemail());
		e.setNoteimageids(c.getNoteimageids());
		e.setNotepk(c.getNotepk());
		e.setNotecommentnum(c.getNotecommentnum());
		e.setNotecreateuserid(c.getNotecreateuserid());
		e.setNoteshareemail(c.getNoteshareemail());
		e.setTaskisdue(c.getTaskisdue());
		e.setSyncstatus(c.getSyncstatus());
		e.setEvent_sync_id(c.getEvent_sync_id());
		e.setNotifyMembers(c.getNotifyMembers());
		e.setWhoMembers(c.getWhoMembers());
		e.setAlarmsString(c.getAlarmsString());
		e.setCalendar_name(c.getCalendar_name());
		e.setTimezone(c.getTimezone());
		e.setDtstart(c.getDtstart());
		e.setDtend(c.getDtend());
		e.setEventstatus(c.getEventstatus());
		e.setTasklocalfk(c.getTasklocalfk());
		e.setIsrepeat(c.isIsrepeat());
		e.setTaskprojectnum(c.getTaskprojectnum());
		e.setTasklocalpk(c.getTasklocalpk());
		e.setIsevent(c.isIsevent());
		e.setIstask(c.isIstask());
		e.setIsnote(c.isIsnote());
		e.setIsproject(c.isIsproject());
		e.setTaskstatus(c.getTaskstatus());
		e.setTaskpriority(c.getTaskpriority());
		e.setTaskemails(c.getTaskemails());
		e.setOriginalEventID(c.getOriginalEventID());
		e.setSharebylocal(c.getSharebylocal());
		e.setLocal_id(c.getLocal_id());
		e.setCalendar_id(c.getCalendar_id());
		e.setCalendar_color(c.getCalendar_color());
		e.setEvent_color(c.getEvent_color());
		e.setOldevent_color(c.getOldevent_color());
		e.setEvent_color_key(c.getEvent_color_key());
		e.setIslocal(c.getIslocal());
		e.seteCircleID(c.geteCircleID());
		e.setEventID(c.getEventID());
		e.setTitle(c.getTitle());
		e.setWhere(c.getWhere());
		e.setContent(c.getContent());
		e.setRepeatIsAllDay(c.getRepeatIsAllDay());
		e.setRepeat(c.getRepeat());
		e.setHasDeleted(c.getHasDeleted());
		e.setLastUpdatateTime(c.getLastUpdatateTime());
		e.setWhoEdit(c.getWhoEdit());
		e.setOriginalStartTime(c.getOriginalStartTime());
		e.setOriginalEndTime(c.getOriginalEndTime());
		e.setRepeatStartTime(c.getRepeatStartTime());
		e.setRepeatEndTime(c.getRepeatEndTime());
		e.setFc_type(c.getFc_type());
		e.setFc_title(c.getFc_title());
		e.setFc_createTime(c.getFc_createTime());
		e.setFc_startTime(c.getFc_startTime());
		e.setFc_endTime(c.getFc_endTime());
		e.setFc_dataId(c.getFc_dataId());
		e.setFc_imageId(c.getFc_imageId());
		e.setFc_parentId(c.getFc_parentId());
		e.setFc_alertString(c.getFc_alertString());
		e.setFc_whichPeople(c.getFc_whichPeople());
		e.setFc_amount(c.getFc_amount());
		e.setFc_priority(c.getFc_priority());
		// Must stay in step with the last line of toCalendarItem. A pair present in only one of
		// the two methods drops that property when an event is converted there and back.
		e.setIstrip(c.isIstrip());
		return e;
	}

	/**
	 * Maps each element in order, so index i of the result comes from index i of list and the two
	 * sizes match.
	 */
	public static ArrayList<CalendarItem> toCalendarItems(ArrayList<EventDao> list) {
		// A null list gives null, while an empty list gives a new empty list.
		if (list == null) {
			return null;
		}
		ArrayList<CalendarItem> items = new ArrayList<>();
		// A null element is not skipped: toCalendarItem turns it into null, so [a, null, b]
		// becomes [a', null, b'].
		for (EventDao e : list) {
			items.add(toCalendarItem(e));
		}
		return items;
	}

	/**
	 * The same element-by-element mapping in the other direction; it returns a new list and leaves
	 * the order and size of the argument as they were.
	 */
	public static ArrayList<EventDao> toEventDaos(ArrayList<CalendarItem> list) {
		if (list == null) {
			return null;
		}
		// Always a new list, even when the argument is empty, so adding to the result never
		// changes the argument.
		ArrayList<EventDao> events = new ArrayList<>();
		for (CalendarItem c : list) {
			// Null elements map to null here too, which keeps positions aligned with the input.
			events.add(toEventDao(c));
		}
		return events;
	}
}
