/*
 * Gathers calendar entries from CircleDBHelper for a single day, a time range, an export, a
 * recoloring pass or a widget, and gives each entry a display color from
 * MyApplication.COLOR_RGB_CALEN. Queried events are filtered against space-separated lists of user
 * ids to show and to color. A member id is chosen as the event's showcolor, and that id is then
 * mapped to the owner's joint color or to a listed user's palette index. Local-calendar entries,
 * birthdays and anniversaries are appended with the owner's color, subject to section visibility
 * read from the owner's main-view settings. Results are built by calling setters on the EventDao
 * objects returned by the queries.
 */
package com.obrevio.melleria.helper;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.MainViewDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Holds only static methods and one static comparator, so no instance state is kept; each call
 * works from its arguments and the database helper.
 */
public class EventDataColorHelper {

	/**
	 * Tests whether id is one whole space-separated token of ids. For example, ids "12 30" with id
	 * "3" gives false, where String.contains would give true. An empty ids yields the single token
	 * "", so only an empty id matches, and a null ids throws NullPointerException.
	 */
	private static boolean containsId(String ids, String id) {
		for (String s : ids.split(" ")) {
			if (s.equals(id)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the entries for the single day of selectedDateGregorian, ordered by comparator.
	 * Shared events are kept when at least one member is in showOfUserIds, or when the show and
	 * color lists are equal strings. Local, birthday, anniversary and trip entries are added to
	 * these. colorOfUserIds and showOfUserIds are space-separated ids, and users supplies each
	 * id's palette index. owner must be non-null once colors are assigned, since its colors and id
	 * are read without checks.
	 */
	public static ArrayList<EventDao> getdayeventandcolor(CircleDBHelper calendarDB,String accountId,String userid
            ,GregorianCalendar selectedDateGregorian,String colorOfUserIds,String showOfUserIds,ArrayList<UserDao> users ,UserDao owner
            , TimeZone calendartimezone, boolean isshowprivate){

		ArrayList<EventDao> needEventList = new ArrayList<EventDao>();
	
		
		// A flag becomes 1 when the owner's main-view list holds that section's id with visible 0;
		// a section absent from the list, a null owner or a null settings string leaves it shown.
		int hideshopping = 0;
		int hidetask = 0;
		int hidetrip = 0;
		int hidenote = 0;
		int hidebirthday = 0;
		int hideanniver = 0;
		int hideRecipe = 0;
		if (owner != null && owner.getUserSpareField6() != null) {
			ArrayList<MainViewDao> mainlist = DaoHelper.trunMainViewDao(calendarDB.context, owner.getUserSpareField6(), -1);
			for (MainViewDao mao : mainlist) {
				if (mao.getDataId().equals("main_shopping")) {
					if (mao.getVisible() == 0)
						hideshopping = 1;
				}
				if (mao.getDataId().equals("main_task")) {
					if (mao.getVisible() == 0)
						hidetask = 1;
				}
				if (mao.getDataId().equals("main_trip")) {
					if (mao.getVisible() == 0)
						hidetrip = 1;
				}
				if (mao.getDataId().equals("main_note")) {
					if (mao.getVisible() == 0)
						hidenote = 1;
				}
				if (mao.getDataId().equals("main_birthday")) {
					if (mao.getVisible() == 0)
						hidebirthday = 1;
				}
				if (mao.getDataId().equals("main_anniversaries")) {
					if (mao.getVisible() == 0)
						hideanniver = 1;
				}
				if (mao.getDataId().equals("main_recipe")) {
					if (mao.getVisible() == 0)
						hideRecipe = 1;
				}
			}
		}
		
		boolean withrange=false;
		// The clones keep the selected calendar's time zone, so the bounds run from local midnight
		// to 23:59:59.999 of that day, and the caller's calendar is not modified.
		GregorianCalendar beginDate = (GregorianCalendar)selectedDateGregorian.clone();
        GregorianCalendar endDate = (GregorianCalendar)selectedDateGregorian.clone();
        beginDate.set(Calendar.HOUR_OF_DAY, 0);
        beginDate.set(Calendar.MINUTE, 0);
        beginDate.set(Calendar.MILLISECOND, 0);
        beginDate.set(Calendar.SECOND, 0);
         
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.MILLISECOND, 999);
        endDate.set(Calendar.SECOND, 59);
		
		// beginDate and endDate are reused later for local events, birthdays, anniversaries, trips
		// and the all-day coverage test, so they must stay unchanged after this point.
		ArrayList<EventDao> dayeventlist = calendarDB.getalleventorqueryisshowprivate(accountId, userid,
                beginDate.getTimeInMillis(), endDate.getTimeInMillis(), null, withrange, calendartimezone, isshowprivate);
		
		
		ArrayList<EventDao> total_event = new ArrayList<>();

		String[] showUsers = showOfUserIds.split(" ");
		
		// drop recipe events when recipes are hidden
		ArrayList<EventDao> removelist = new ArrayList<>();
		// Despite its name, removelist collects the entries to keep. An entry with a non-empty
		// DataSpareField1 survives only while hideRecipe is 0, every other non-null entry
		// survives, and null entries are dropped.
		for (int i = 0; i < dayeventlist.size(); i++) {
			if (dayeventlist.get(i) != null) {
				if (dayeventlist.get(i).getDataSpareField1() != null && !dayeventlist.get(i).getDataSpareField1().equals("")) {//recipe
					if (hideRecipe == 0)
						removelist.add(dayeventlist.get(i));
				} else {
					removelist.add(dayeventlist.get(i));
				}
			}
		}
		// Clearing and refilling keeps the same list object, so the next loop sees only the kept
		// entries.
		dayeventlist.clear();
		dayeventlist.addAll(removelist);
		for (int i = 0; i < dayeventlist.size(); i++) {
			if (dayeventlist.get(i) != null) {
				// iscolord means the event still needs a member chosen as its showcolor; isadded
				// means it has already been put in total_event.
				boolean iscolord = false;
				boolean isadded = false;
				if (dayeventlist.get(i).getWhoMembers() != null
						&& !dayeventlist.get(i).getWhoMembers().equals("")) {
					// A blank showcolor needs a new color member. So does one that is neither the
					// joint marker nor found in colorOfUserIds. That test is String.contains, so
					// showcolor "1" counts as present in "12 7".
					if (dayeventlist.get(i).getShowcolor() == null
							|| dayeventlist.get(i).getShowcolor().equals("")) {
						iscolord = true;
					} else {
						if (!dayeventlist.get(i).getShowcolor().equals("ColorForJointEvents")
								&& !colorOfUserIds.contains(dayeventlist.get(i).getShowcolor())) {
							iscolord = true;
						}
					}
					
					// The appended space adds no token, because String.split drops trailing empty
					// strings: members "4 9" yields {"4","9"}.
					String members = dayeventlist.get(i).getWhoMembers() + " ";
					String[] strs = members.split(" ");
					for (int n = 0; n < strs.length; n++) {

						// pick a member whose color is shown, preferring the current user
						if (iscolord) {
							// Whenever userid is one of the members, the current user wins on
							// the first pass, before any other member is tried.
							if (containsId(members, userid)) {
								dayeventlist.get(i).setShowcolor(userid+"");
								iscolord = false;
							} else if (colorOfUserIds.contains(strs[n])) {
								dayeventlist.get(i).setShowcolor(strs[n]);
								iscolord = false;
							}
						}
						
						
						// The first member found in showOfUserIds adds the event once. The loop
						// goes on until a color member is found too.
						if (!isadded && containsId(showOfUserIds, strs[n])) {
							// begin and end are reset from the repeat times, with 1000 ms added to
							// the end of all-day entries. The same timing rule is applied on every
							// path that adds an entry here, including local events.
							dayeventlist.get(i).setBegin(dayeventlist.get(i).getRepeatStartTime());
		          			if(dayeventlist.get(i).getRepeatIsAllDay() == 1){
		          				dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime()+1000L);
						    }else{
						    	dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime());
						    }
							
							total_event.add(dayeventlist.get(i));
							isadded = true;
						}
						// Scanning stops only when the event is both added and colored; if a color
						// is still needed, the loop continues past the member that added it.
						// Example: members "4 9", userid "9", showOfUserIds "4". At n=0 showcolor
						// becomes "9", because userid is a member, and "4" adds the event, so the
						// loop breaks.
						if (isadded && !iscolord) {
							break;
						}

					}
					// When no member is shown, the event is still added with the owner's color if
					// the two lists are the same string. Lists holding the same ids in a different
					// order do not count as equal.
					if (!isadded && showOfUserIds.equals(colorOfUserIds)) {

						// The owner's palette index picks the RGB value for whichcolor, and
						// colorint keeps the index itself.
						dayeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						dayeventlist.get(i).setColorint(owner.getUserownercolor());
						if(dayeventlist.get(i).getRepeatIsAllDay() == 1){
		          			dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime()+1000L);
		          		}else{
		          			dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime());
          		 		}
	          		 	
	          		 	dayeventlist.get(i).setBegin(dayeventlist.get(i).getRepeatStartTime());
						
						total_event.add(dayeventlist.get(i));
					}
				} else {
			
					 // Events with no members skip the show filter and appear only when the show
					 // and color lists are equal strings.
					 if (showOfUserIds.equals(colorOfUserIds)) {

						dayeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						dayeventlist.get(i).setColorint(owner.getUserownercolor());
						if(dayeventlist.get(i).getRepeatIsAllDay() == 1){
		          			dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime()+1000L);
		          		}else{
		          			dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime());
          		 		}
	          		 	dayeventlist.get(i).setBegin(dayeventlist.get(i).getRepeatStartTime());
						
						total_event.add(dayeventlist.get(i));
					}
				}

			}

		}

		
		// Each kept event's showcolor is mapped to a palette entry. The joint marker uses
		// owner.getJointColor(), and a user id uses that UserDao's setedshowcolor. An id matching
		// no user leaves whichcolor and colorint as they were before this loop.
		for (int i = 0; i < total_event.size(); i++) {

				if (total_event.get(i).getTitle() == null
						|| total_event.get(i).getTitle().equals("")) {
					total_event.get(i).setTitle("No Title");
				}
				if (total_event.get(i).getShowcolor() != null
						&& total_event.get(i).getShowcolor()
								.equals("ColorForJointEvents")) {
					total_event.get(i)
							.setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getJointColor()]);
					total_event.get(i).setColorint(owner.getJointColor());
				} else {
					for (int j = 0; j < users.size(); j++) {
						if (total_event.get(i).getShowcolor() != null  && total_event.get(i).getShowcolor().equals(
								users.get(j).getUserID())) {
							total_event
									.get(i)
									.setWhichcolor(MyApplication.COLOR_RGB_CALEN[users.get(j)
											.getSetedshowcolor()]);
							total_event.get(i).setColorint(users.get(j).getSetedshowcolor());
							break;
						}
						
					}
				}
		}

		// Local events are added when the owner's id occurs in showOfUserIds (a substring test)
		// and the owner has the local calendar switched on; they always take the owner's color.
		if (showOfUserIds.contains(owner.getUserID())) {// add local events
			if(owner.getIsShowLocalCal() == 1){//local calendar shown
				ArrayList<EventDao> localeventlist = calendarDB
  		               .getlocaleventlist(beginDate.getTimeInMillis(), endDate.getTimeInMillis(), null, false, accountId);
  		        
	  		        for (int i = 0; i < localeventlist.size(); i++) {
						localeventlist.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						localeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						localeventlist.get(i).setColorint(owner.getUserownercolor());
						if (localeventlist.get(i).getTitle() == null || localeventlist.get(i).getTitle().equals("")) {
							localeventlist.get(i).setTitle("No Title");
						}
						if(localeventlist.get(i).getRepeatIsAllDay() == 1){
							localeventlist.get(i).setEnd(localeventlist.get(i).getRepeatEndTime()+1000L);
		          		 }else{
						    localeventlist.get(i).setEnd(localeventlist.get(i).getRepeatEndTime());
          		 		}
						localeventlist.get(i).setBegin(localeventlist.get(i).getRepeatStartTime());
						
						total_event.add(localeventlist.get(i));
					}
	  		        
					
			}
		}
		
		// Anniversaries and birthdays are merged only when MyApplication.isIAB is true and their
		// section is not hidden. DaoHelper converts both to EventDao, and they take the owner's
		// color.
		if (MyApplication.isIAB) {
			
			if(hideanniver == 0){
				ArrayList<EventRecord> annilist = calendarDB.getanniverarybymonth(accountId, beginDate.getTimeInMillis(), endDate.getTimeInMillis(),
                    null, false, calendartimezone, owner);
				if (annilist.size() > 0) {
					ArrayList<EventDao> temp = DaoHelper
							.changeanniverdaytoeventdao(annilist);
					for (int i = 0; i < temp.size(); i++) {
						temp.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						temp.get(i).setColorint(owner.getUserownercolor());
						total_event.add(temp.get(i));
					}
				}
			}	
			
			if(hidebirthday == 0){
			// Both years come from the same day here, so they are equal.
			ArrayList<BirthdayRecord> listbir = calendarDB.getbirthdaysbymonth(accountId,beginDate.getTimeInMillis(),
            		endDate.getTimeInMillis(), beginDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR),null, false, calendartimezone);
        	if (listbir.size() > 0) {
				
				ArrayList<EventDao> temp = DaoHelper
						.changebirthdaydaotoeventdao(listbir);
				for (int i = 0; i < temp.size(); i++) {
					temp.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
					temp.get(i).setColorint(owner.getUserownercolor());
					total_event.add(temp.get(i));
				}
			}
			
			}
			
		}
		
		
		// all-day events covering the whole day (UTC) and birthdays come first
		for (EventDao temp : total_event) {
			// All-day entries that are not birthdays are kept only if they span the whole UTC date
			// named by beginDate's year, month and day. Birthdays are kept as they are. Example:
			// an all-day entry running from that UTC midnight to 23:59:59.000 passes, since the
			// next midnight minus 10 s is 23:59:50. One starting at 01:00 UTC fails, and the
			// second loop takes only timed entries, so it is left out of the result.
			if(!temp.isIsbirthday() && temp.getRepeatIsAllDay() == 1){
				// Built in UTC from the local date fields, so the window is that calendar date in
				// UTC rather than the local midnight used by beginDate.
				GregorianCalendar start = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        		
        		start.set(Calendar.YEAR, beginDate.get(Calendar.YEAR));
        		start.set(Calendar.MONTH, beginDate.get(Calendar.MONTH));
        		start.set(Calendar.DAY_OF_MONTH, beginDate.get(Calendar.DATE));
        		start.set(Calendar.HOUR, 0);
        		start.set(Calendar.HOUR_OF_DAY, 0);
        		start.set(Calendar.MINUTE, 0);
        		start.set(Calendar.SECOND, 0);
        		start.set(Calendar.MILLISECOND, 0);
        		
        		GregorianCalendar end = (GregorianCalendar) start.clone();
     			end.add(Calendar.DAY_OF_MONTH, 1);
        		// The test reads the repeat times, not the begin/end fields adjusted above; the
        		// 10-second slack accepts ends a few seconds before the next midnight.
        		if(start.getTimeInMillis()>=temp.getRepeatStartTime()
        			&&(end.getTimeInMillis()-10*1000)<=temp.getRepeatEndTime() ){
        			
        			needEventList.add(temp);
        		}
			}else if(temp.isIsbirthday()) {
				needEventList.add(temp);
			}

		}
		
		// Timed, non-birthday entries are appended after the all-day ones; the final sort sets
		// their order.
		for (EventDao temp : total_event) {
			if(!temp.isIsbirthday() && temp.getRepeatIsAllDay() == 0){
				needEventList.add(temp);
			}

		}
		
		// Unless trips are hidden, the database helper receives needEventList together with the
		// day bounds and the show and color lists. It runs before the sort, so whatever it leaves
		// in the list is ordered too.
		if (hidetrip == 0){
			calendarDB.addTripToEventsExport(beginDate, endDate, needEventList, accountId, userid,
					isshowprivate, colorOfUserIds, showOfUserIds);
		}
		
		
      Collections.sort(needEventList, comparator);
      
      
		return needEventList;
	}
	
	/**
	 * Shared, stateless ordering for the day list. Anniversaries come first by title, then
	 * birthdays by name, then all-day before timed entries. Within the same all-day flag, trips
	 * come first with the latest start first, and the rest follow by ascending start, then title,
	 * then islocal with lower values first.
	 */
	static Comparator<EventDao> comparator = new Comparator<EventDao>() {

        @Override
        public int compare(EventDao  lhs, EventDao  rhs) {
            int lhsAnniv = lhs.isIsanniverary() ? 1 : 0;
            int rhsAnniv = rhs.isIsanniverary() ? 1 : 0;
            int lhsBirthday = lhs.isIsbirthday() ? 1 : 0;
            int rhsBirthday = rhs.isIsbirthday() ? 1 : 0;
            int lhsTrip = lhs.isIstrip() ? 1 : 0;
            int rhsTrip = rhs.isIstrip() ? 1 : 0;

            // anniversaries first, ordered by title
            if (lhsAnniv != rhsAnniv) {
                return lhsAnniv > rhsAnniv ? -1 : 1;
            }
            if (lhsAnniv == 1) {
                return compare(lhs.getTitle(), rhs.getTitle());
            }

            // then birthdays, ordered by name
            if (lhsBirthday != rhsBirthday) {
                return lhsBirthday > rhsBirthday ? -1 : 1;
            }
            if (lhsBirthday == 1) {
                return compare(lhs.getBirthdayname(), rhs.getBirthdayname());
            }

            // all-day events before timed ones
            if (lhs.getRepeatIsAllDay() != rhs.getRepeatIsAllDay()) {
                // A higher all-day flag sorts first, so trips are only ever compared with entries
                // of the same all-day flag.
                return lhs.getRepeatIsAllDay() > rhs.getRepeatIsAllDay() ? -1 : 1;
            }

            // trips first, the latest start first
            if (lhsTrip != rhsTrip) {
                return lhsTrip > rhsTrip ? -1 : 1;
            }
            if (lhsTrip == 1) {
                // Descending start: a trip that starts later sorts earlier, and equal starts tie.
                if (lhs.getRepeatStartTime() > rhs.getRepeatStartTime()) {
                    return -1;
                } else if (lhs.getRepeatStartTime() < rhs.getRepeatStartTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }

            // other events by start time, then title, then local ones last
            if (lhs.getRepeatStartTime() != rhs.getRepeatStartTime()) {
                // Ascending start for ordinary entries; equal starts fall through to the title and
                // islocal tests.
                return lhs.getRepeatStartTime() > rhs.getRepeatStartTime() ? 1 : -1;
            }
            if (compare(lhs.getTitle(), rhs.getTitle()) == 0) {

                // With equal start and title, an entry with islocal 1 follows one with islocal 0.
                if(lhs.getIslocal()>rhs.getIslocal()){
                    return 1;
                }else if(lhs.getIslocal()<rhs.getIslocal()){
                    return -1;
                }else {
                    return 0;
                }
            } else {
                return compare(lhs.getTitle(), rhs.getTitle());
            }
        }

        // Both strings must be non-null. first.equals throws on a null first, and compareTo throws
        // on a null second.
        public int compare(String first, String second) {
            if (first.equals(second)) {
                return 0;
            }
            return first.compareTo(second);
        }
    };

    
    /**
     * Plain range lookup: it forwards isexport false and isshowprivate false, so the
     * getalleventorquery path is used.
     */
    public static ArrayList<EventDao> geteventdataandsetcolorbyshowuserid(boolean withrange, CircleDBHelper calendarDB,String accountId,String userid
            ,GregorianCalendar selectedDateGregorian,GregorianCalendar selectedEndDateGregorian,String colorOfUserIds,String showOfUserIds,ArrayList<UserDao> users ,UserDao owner
            , TimeZone calendartimezone){
    	return geteventdataandsetcolorbyshowuserid(withrange,calendarDB,accountId,userid
                ,selectedDateGregorian,selectedEndDateGregorian,colorOfUserIds,showOfUserIds,users ,owner
                , calendartimezone,false, false);
    }
    
    /**
     * Export variant: it always takes the query path that honours isshowprivate, with isExport
     * passed as that flag.
     */
    public static ArrayList<EventDao> geteventdataandsetcolorbyshowuseridisexport(boolean withrange, CircleDBHelper calendarDB,String accountId,String userid
            ,GregorianCalendar selectedDateGregorian,GregorianCalendar selectedEndDateGregorian,String colorOfUserIds,String showOfUserIds,ArrayList<UserDao> users ,UserDao owner
            , TimeZone calendartimezone,boolean isExport){
    	return geteventdataandsetcolorbyshowuserid(withrange,calendarDB,accountId,userid
                ,selectedDateGregorian,selectedEndDateGregorian,colorOfUserIds,showOfUserIds,users ,owner
                , calendartimezone,true, isExport);
    }
	
	/**
	 * Returns entries between the two calendars' instants exactly as given, with no rounding to
	 * day bounds, no all-day coverage filter and no sort. Birthdays and anniversaries are added
	 * whenever their sections are visible, whatever MyApplication.isIAB is. withrange decides
	 * whether begin and end are rewritten from repeat times, and whether birthdays and
	 * anniversaries get the owner's color.
	 */
	public static ArrayList<EventDao> geteventdataandsetcolorbyshowuserid(boolean withrange, CircleDBHelper calendarDB,String accountId,String userid
            ,GregorianCalendar selectedDateGregorian,GregorianCalendar selectedEndDateGregorian,String colorOfUserIds,String showOfUserIds,ArrayList<UserDao> users ,UserDao owner
            , TimeZone calendartimezone, boolean isexport,boolean isshowprivate){
		ArrayList<EventDao> event_datas = new ArrayList<EventDao>();
		
		
		
		int hideshopping = 0;
		int hidetask = 0;
		int hidetrip = 0;
		int hidenote = 0;
		int hidebirthday = 0;
		int hideanniver = 0;
		int hideRecipe = 0;
		
		if (owner != null && owner.getUserSpareField6() != null) {
			ArrayList<MainViewDao> mainlist = DaoHelper.trunMainViewDao(calendarDB.context, owner.getUserSpareField6(), -1);
			for (MainViewDao mao : mainlist) {
				if (mao.getDataId().equals("main_shopping")) {
					if (mao.getVisible() == 0)
						hideshopping = 1;
				}
				if (mao.getDataId().equals("main_task")) {
					if (mao.getVisible() == 0)
						hidetask = 1;
				}
				if (mao.getDataId().equals("main_trip")) {
					if (mao.getVisible() == 0)
						hidetrip = 1;
				}
				if (mao.getDataId().equals("main_note")) {
					if (mao.getVisible() == 0)
						hidenote = 1;
				}
				if (mao.getDataId().equals("main_birthday")) {
					if (mao.getVisible() == 0)
						hidebirthday = 1;
				}
				if (mao.getDataId().equals("main_anniversaries")) {
					if (mao.getVisible() == 0)
						hideanniver = 1;
				}
				if (mao.getDataId().equals("main_recipe")) {
					if (mao.getVisible() == 0)
						hideRecipe = 1;
				}
			}
		}
		
		long starttime = selectedDateGregorian.getTimeInMillis();
  		 long endtime = selectedEndDateGregorian.getTimeInMillis();
		
		ArrayList<EventDao> dayeventlist = new ArrayList<EventDao>();
		// isexport picks the query that honours isshowprivate; the other query takes no private
		// flag.
		if(isexport){
			  dayeventlist = calendarDB.getalleventorqueryisshowprivate(accountId, userid,
      		        starttime, endtime, null, false, calendartimezone, isshowprivate);
		}else{
			 dayeventlist = calendarDB.getalleventorquery(accountId, userid,
	        		starttime, endtime, null, false, calendartimezone);
		}
		
		// drop recipe events when recipes are hidden
		ArrayList<EventDao> removelist1 = new ArrayList<>();
		// The keep-list filter matches the day method: entries with a non-empty DataSpareField1
		// survive only while hideRecipe is 0.
		for (int i = 0; i < dayeventlist.size(); i++) {
			if (dayeventlist.get(i) != null) {
				if (dayeventlist.get(i).getDataSpareField1() != null && !dayeventlist.get(i).getDataSpareField1().equals("")) {
					if (hideRecipe == 0)
						removelist1.add(dayeventlist.get(i));
				} else {
					removelist1.add(dayeventlist.get(i));
				}
			}
		}
		dayeventlist.clear();
		dayeventlist.addAll(removelist1);
		for (int i = 0; i < dayeventlist.size(); i++) {
			if (dayeventlist.get(i) != null) {
				boolean iscolord = false;
				boolean isadded = false;
				if (dayeventlist.get(i).getWhoMembers() != null
						&& !dayeventlist.get(i).getWhoMembers().equals("")) {
					if (dayeventlist.get(i).getShowcolor() == null
							|| dayeventlist.get(i).getShowcolor()
									.equals("")) {
						iscolord = true;

					} else {
						if (!dayeventlist.get(i).getShowcolor().equals("ColorForJointEvents")
								&& !colorOfUserIds.contains(dayeventlist.get(i).getShowcolor())) {
							iscolord = true;
						}
					}

					String members = dayeventlist.get(i).getWhoMembers() + " ";
					String[] strs = members
							.split(" ");

					for (int n = 0; n < strs.length; n++) {

						// pick a member whose color is shown, preferring the current user
						if (iscolord) {
							if (containsId(members, userid)) {
								dayeventlist.get(i).setShowcolor(userid+"");
								iscolord = false;
							} else if (colorOfUserIds.contains(strs[n])) {
								dayeventlist.get(i).setShowcolor(strs[n]);
								iscolord = false;
							}
						}

						// With withrange false, the event is added with the begin and end values
						// from the query left untouched.
						if (!isadded && containsId(showOfUserIds, strs[n])) {
							if(withrange) {
								dayeventlist.get(i).setBegin(dayeventlist.get(i).getRepeatStartTime());
			          			if(dayeventlist.get(i).getRepeatIsAllDay() == 1){
			          				dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime()+1000L);
							    }else{
							    	dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime());
							    }
							}
							
							event_datas.add(dayeventlist.get(i));
							isadded = true;
						}
						if (isadded && !iscolord) {
							break;
						}

					}
					// Same fallback as the day method: an event with no shown member is added in
					// the owner's color only when the two lists are equal strings.
					if (!isadded && showOfUserIds.equals(colorOfUserIds)) {

						dayeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						dayeventlist.get(i).setColorint(owner.getUserownercolor());
						if(withrange) {
							if(dayeventlist.get(i).getRepeatIsAllDay() == 1){
			          			dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime()+1000L);
			          		}else{
			          			dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime());
	          		 		}
		          		 	
		          		 	dayeventlist.get(i).setBegin(dayeventlist.get(i).getRepeatStartTime());
						}
						
						event_datas.add(dayeventlist.get(i));
					}
				} else {
			
					 if (showOfUserIds.equals(colorOfUserIds)) {

						dayeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						dayeventlist.get(i).setColorint(owner.getUserownercolor());
						if(withrange) {
							if(dayeventlist.get(i).getRepeatIsAllDay() == 1){
			          			dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime()+1000L);
			          		}else{
			          			dayeventlist.get(i).setEnd(dayeventlist.get(i).getRepeatEndTime());
	          		 		}
		          		 	dayeventlist.get(i).setBegin(dayeventlist.get(i).getRepeatStartTime());
						}
						
						event_datas.add(dayeventlist.get(i));
					}

				}

			}

		}

		
		// Only events from the main query pass through this mapping. Local entries, birthdays and
		// anniversaries are appended after it and keep the owner's color or their converted color.
		for (int i = 0; i < event_datas.size(); i++) {

				if (event_datas.get(i).getTitle() == null
						|| event_datas.get(i).getTitle().equals("")) {
					event_datas.get(i).setTitle("No Title");
				}
				if (event_datas.get(i).getShowcolor() != null
						&& event_datas.get(i).getShowcolor()
								.equals("ColorForJointEvents")) {
					event_datas.get(i)
							.setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getJointColor()]);
					event_datas.get(i).setColorint(owner.getJointColor());
				} else {
					for (int j = 0; j < users.size(); j++) {
						if (event_datas.get(i).getShowcolor() != null  && event_datas.get(i).getShowcolor().equals(
								users.get(j).getUserID())) {
							event_datas
									.get(i)
									.setWhichcolor(MyApplication.COLOR_RGB_CALEN[users.get(j)
											.getSetedshowcolor()]);
							event_datas.get(i).setColorint(users.get(j).getSetedshowcolor());
							break;
						}
						
					}
				}
		}

		// Unlike the day method, this tests userid rather than the owner's id, again as a
		// substring of showOfUserIds.
		if (showOfUserIds.contains(userid)) {// add local events
			if(owner.getIsShowLocalCal() == 1){//local calendar shown
				ArrayList<EventDao> localeventlist = calendarDB
  		                  .getlocaleventlist(starttime, endtime, null, false,
  		                          accountId);
	  		        
	  		        for (int i = 0; i < localeventlist.size(); i++) {
						localeventlist.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						localeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
						localeventlist.get(i).setColorint(owner.getUserownercolor());
						if (localeventlist.get(i).getTitle() == null || localeventlist.get(i).getTitle().equals("")) {
							localeventlist.get(i).setTitle("No Title");
						}
						if(withrange) {
							if(localeventlist.get(i).getRepeatIsAllDay() == 1){
								localeventlist.get(i).setEnd(localeventlist.get(i).getRepeatEndTime()+1000L);
			          		 }else{
							    localeventlist.get(i).setEnd(localeventlist.get(i).getRepeatEndTime());
	          		 		}
							localeventlist.get(i).setBegin(localeventlist.get(i).getRepeatStartTime());
						}
						
						event_datas.add(localeventlist.get(i));
					}
		}
				
				
		}

		// The years come from the start and end calendars, so a range crossing a year boundary
		// passes two different years.
		if(hidebirthday == 0){
			 ArrayList<BirthdayRecord> listbirthday = calendarDB.getbirthdaysbymonth(accountId,starttime,
		                endtime,selectedDateGregorian.get(Calendar.YEAR), selectedEndDateGregorian.get(Calendar.YEAR), null, false, calendartimezone);
		        	if (listbirthday.size() > 0) {
						
						ArrayList<EventDao> temp = DaoHelper
								.changebirthdaydaotoeventdao(listbirthday);
						for (int i = 0; i < temp.size(); i++) {
							if (temp.get(i).getTitle() == null
									|| temp.get(i).getTitle().equals("")) {
								temp.get(i).setTitle("No Title");
							}
							// Without withrange, birthday and anniversary entries keep whatever
							// color the DaoHelper conversion gave them.
							if(withrange) {
								temp.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
								temp.get(i).setColorint(owner.getUserownercolor());
							}
							event_datas.add(temp.get(i));
						}
					}
		}
		

		if(hideanniver == 0){
			ArrayList<EventRecord> annlist = 
                calendarDB.getanniverarybymonth(accountId, starttime, endtime, null, false, calendartimezone, owner);
				if (annlist.size() > 0) {
					ArrayList<EventDao> temp = DaoHelper
							.changeanniverdaytoeventdao(annlist);
					for (int i = 0; i < temp.size(); i++) {
						if(withrange) {
							temp.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
							temp.get(i).setColorint(owner.getUserownercolor());
						}
						event_datas.add(temp.get(i));
					}
				}
		}

		return event_datas;
	}
	
    /**
     * Recolors listevents in place and returns the same list. Local entries (islocal 1) only get
     * the owner's RGB color. Otherwise, a showcolor that is neither the joint marker nor found in
     * showOfUserIds becomes userid when the user is a member, or else the first member listed in
     * showOfUserIds. A blank showcolor is filled that way only when userid is not a member.
     */
    public static ArrayList<EventDao> seteventscolor(ArrayList<EventDao> listevents,String showOfUserIds
            ,String userid, UserDao owner, ArrayList<UserDao> users){
		ArrayList<EventDao> result = listevents;
		for(int i = 0;i<result.size();i++){
			if(result.get(i).getIslocal() == 1){
				result.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
				continue;
			}
			if(result.get(i).getShowcolor() != null && !result.get(i).getShowcolor().equals("")){
				if (!result.get(i).getShowcolor().equals("ColorForJointEvents")
						&& !showOfUserIds.contains(result.get(i).getShowcolor())
						&& result.get(i).getWhoMembers() != null) {

					// If no member is listed in showOfUserIds, showcolor keeps its earlier value
					// and may match no user below, which leaves the owner's color.
					if (!containsId(result.get(i).getWhoMembers(), userid)) {
						String[] strs = (result.get(i).getWhoMembers() + " ")
								.split(" ");
						for (int n = 0; n < strs.length; n++) {
							if (containsId(showOfUserIds, strs[n])) {
								result.get(i).setShowcolor(strs[n]);
								break;
							}
						}
					} else {
						result.get(i).setShowcolor(userid);
					}

				}
			}else{
				if(result.get(i).getWhoMembers() != null){
					String[] strs = (result.get(i).getWhoMembers() + " ").split(" ");
					if(!containsId(result.get(i).getWhoMembers(), userid)){
						for(int j = 0;j < strs.length;j++){
							if(containsId(showOfUserIds, strs[j])){
								result.get(i).setShowcolor(strs[j]);
								break;
							}
						}
					}else{
						// showcolor stays blank in this case, so the entry ends with the owner's
						// color.
						result.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
					}
				}
			}
			
			 // default to the owner's color
           result.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
         
            // The owner's color set just above stays unless showcolor is the joint marker or a
            // listed user's id. Example: showcolor "7" and a user "7" with setedshowcolor 3 give
            // COLOR_RGB_CALEN[3]. colorint changes only in the joint branch.
            if (result.get(i).getShowcolor() != null
                    && result.get(i).getShowcolor().equals("ColorForJointEvents")) {
                result.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getJointColor()]);
                result.get(i).setColorint(owner.getJointColor());
            }else {
            	 for(int j = 0;j < users.size();j++){
                     if(result.get(i).getShowcolor() != null  && result.get(i).getShowcolor().equals(users.get(j).getUserID())){
                     	result.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[users.get(j).getSetedshowcolor()]); 
                              break;
                       }
                 }
			}
         
      }
		return result;
	}
	
    /**
     * Builds the widget list for a range. Every queried event is recolored and returned, with no
     * show-list or recipe filtering, followed by local entries when the owner shows the local
     * calendar. Member tests use String.contains instead of containsId, and the entries keep query
     * order with blank titles set to "No Title".
     */
    public static ArrayList<EventDao> getwidgetlistevents(CircleDBHelper calendarDB,String accountId,String userid
            ,GregorianCalendar selectedDateGregorian,GregorianCalendar endDateGregorian,String showOfUserIds,ArrayList<UserDao> users ,UserDao owner
            , TimeZone calendartimezone){
            long starttime = selectedDateGregorian.getTimeInMillis();
    		long endtime = endDateGregorian.getTimeInMillis();
			ArrayList<EventDao> result = new ArrayList<EventDao>();
			boolean withrange = false;
			ArrayList<EventDao> dayeventlist = calendarDB.getalleventorquery(accountId, userid,
            		starttime, endtime, null, withrange, calendartimezone);
          for(int i = 0;i<dayeventlist.size();i++){
          	if(dayeventlist.get(i).getShowcolor() != null && !dayeventlist.get(i).getShowcolor().equals("")){
          		if (!dayeventlist.get(i).getShowcolor().equals("ColorForJointEvents")
          				&& !showOfUserIds.contains(dayeventlist.get(i).getShowcolor())
          				&& dayeventlist.get(i).getWhoMembers() != null) {

					// This is a substring test on the member string, so members "15 22" with
					// userid "5" count as containing the user.
					if (!(dayeventlist.get(i).getWhoMembers() + " ").contains(userid)) {
						String[] strs = (dayeventlist.get(i).getWhoMembers() + " ")
								.split(" ");
						for (int n = 0; n < strs.length; n++) {
							if (showOfUserIds.contains(strs[n])) {
								dayeventlist.get(i).setShowcolor(strs[n]);
								break;
							}
						}
					} else {
						dayeventlist.get(i).setShowcolor(userid);
					}

				}
          	}else{
          		if(dayeventlist.get(i).getWhoMembers() != null){
          			String[] strs = (dayeventlist.get(i).getWhoMembers() + " ").split(" ");
					if(!(dayeventlist.get(i).getWhoMembers() + " ").contains(userid)){
						for(int j = 0;j < strs.length;j++){
							if(showOfUserIds.contains(strs[j])){
								dayeventlist.get(i).setShowcolor(strs[j]);
								break;
							}
						}
					}else{
						dayeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
					}
          		}
          	}
          	 
             // default to the owner's color
            dayeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
          
             // The joint marker takes the owner's joint color. A showcolor equal to a user's id
             // takes that user's setedshowcolor for whichcolor only. Any other value keeps the
             // owner's color.
             if (dayeventlist.get(i).getShowcolor() != null
                     && dayeventlist.get(i).getShowcolor().equals("ColorForJointEvents")) {
            	 dayeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getJointColor()]);
            	 dayeventlist.get(i).setColorint(owner.getJointColor());
             }else {
            	 for(int j = 0;j < users.size();j++){
                     if(dayeventlist.get(i).getShowcolor() != null  && dayeventlist.get(i).getShowcolor().equals(users.get(j).getUserID())){
                    	 dayeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[users.get(j).getSetedshowcolor()]); 
                              break;
                       }
                 }
			}
          
             if (dayeventlist.get(i).getTitle() == null || dayeventlist.get(i).getTitle().equals("")) {
            	 dayeventlist.get(i).setTitle("No Title");
				}
             
             result.add(dayeventlist.get(i));
       }
          
          // Local entries are added regardless of showOfUserIds. They get whichcolor and a default
          // title, but their colorint is not set here.
          if(owner.getIsShowLocalCal() == 1){//local calendar shown
  			ArrayList<EventDao> localeventlist = calendarDB
                      .getlocaleventlist(starttime, endtime, null, withrange,
                              accountId);
                 
                 for (int i = 0; i < localeventlist.size(); i++) {
   				localeventlist.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[owner.getUserownercolor()]);
   				if (localeventlist.get(i).getTitle() == null || localeventlist.get(i).getTitle().equals("")) {
   					localeventlist.get(i).setTitle("No Title");
					}
   				
   				result.add(localeventlist.get(i));
   			}
          }
          		return result;
          		
	}
}
