/*
 * Builds the list of calendar items shown for a date range and decides each item's display color.
 * buildEventsWithOptions reads module settings from the calendar's UserSettings to hide kinds of
 * items, then loads store events. It keeps those listing a member found in showOwners, or all of
 * them when showOwners equals colorOwners. It resolves each kept item's color owner from
 * showcolor, whoMembers and colorOwners, then appends local calendar events, birthdays and
 * anniversaries. Colors are indices into MyApplication.COLOR_RGB_CALEN taken from the owner, joint
 * or per-user settings. buildLocalEvents and assignEventColors apply the owner rules without show
 * filtering, changing the items through their setters.
 */
package com.obrevio.melleria.helper;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.UserSettings;

import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class EventListBuilder {
    /**
     * The comparator has no fields, so one static instance can be shared by every caller.
     */
    public static final EventComparator comparator = new EventComparator();

    /**
     * Calls buildEventsWithOptions with both options false, so events always come from
     * getEventsInRange and excludeRepeatedAuto has no effect.
     */
    public static ArrayList<CalendarItem> buildEvents(boolean useRepeatTimes, FamilyDataStore dataService, String circleId, String userId, GregorianCalendar fromDate, GregorianCalendar toDate, String colorOwners, String showOwners, ArrayList<UserSettings> users, UserSettings calendar, TimeZone timeZone) {
        return buildEventsWithOptions(useRepeatTimes, dataService, circleId, userId, fromDate, toDate, colorOwners, showOwners, users, calendar, timeZone, false, false);
    }

    /**
     * colorOwners, showOwners and users are read without null checks, and calendar is dereferenced
     * whenever an item gets the owner or joint color. useRepeatTimes copies repeat start and end
     * into begin and end for store and local-calendar items only, not for birthdays or
     * anniversaries.
     */
    public static ArrayList<CalendarItem> buildEventsWithOptions(boolean useRepeatTimes, FamilyDataStore dataService, String circleId, String userId, GregorianCalendar fromDate, GregorianCalendar toDate, String colorOwners, String showOwners, ArrayList<UserSettings> users, UserSettings calendar, TimeZone timeZone, boolean resetRepeatedLast, boolean excludeRepeatedAuto) {
        boolean housekeeping = false;
        boolean birthdaysHidden = false;
        boolean anniversariesHidden = false;

        // The module settings in userSpareField6 decide which kinds of items are left out
        if (calendar != null && calendar.getUserSpareField6() != null) {
            ArrayList<CategoryInfo> categoryInfoList = DataMapper.parseModules(dataService.context, -1, calendar.getUserSpareField6());
            for(CategoryInfo categoryInfo:categoryInfoList){
                if (categoryInfo.label.equals("main_shopping")){
                }
                if (categoryInfo.label.equals("main_task")){
                }
                if (categoryInfo.label.equals("main_trip")){
                }
                if (categoryInfo.label.equals("main_note")){
                }
                if (categoryInfo.label.equals("main_birthday")){
                    // A count of 0 marks the module as off. Any other count, or a label that never
                    // appears, leaves that kind of item in.
                    if (categoryInfo.count == 0){
                        birthdaysHidden = true;
                    }
                }
                if (categoryInfo.label.equals("main_anniversaries")){
                    if (categoryInfo.count == 0){
                        anniversariesHidden = true;
                    }
                }
                if (categoryInfo.label.equals("main_recipe")){
                    if (categoryInfo.count == 0){
                                housekeeping = true;
                    }
                }

            }
        }

        long fromMillis = fromDate.getTimeInMillis();
        long toMillis = toDate.getTimeInMillis();
        ArrayList<CalendarItem> eventItemList = new ArrayList<CalendarItem>();
        ArrayList<CalendarItem> names = new ArrayList<CalendarItem>();

        // resetRepeatedLast switches the source to loadRepeatedEvents, the only path that passes
        // excludeRepeatedAuto on. The empty list allocated above is discarded either way.
        if (resetRepeatedLast) {
            names = dataService.loadRepeatedEvents(circleId, userId, fromMillis, toMillis, null, false, timeZone, excludeRepeatedAuto);
        } else {
            names = dataService.getEventsInRange(circleId, userId, fromMillis, toMillis, null, false, timeZone);
        }
        ArrayList<CalendarItem> filteredNames = new ArrayList<CalendarItem>();
        // Items with dataSpareField1 set are dropped when the main_recipe module is off
        for(int i = 0; i<names.size(); i++){
            // Null entries never reach filteredNames, so they are dropped along with the filtered
            // items.
            if (names.get(i) != null) {
                if (names.get(i).getDataSpareField1() != null && !names.get(i).getDataSpareField1().equals("")) {
                    if (!housekeeping) {
                        filteredNames.add(names.get(i));
                    }
                } else {
                    filteredNames.add(names.get(i));
                }
            }
        }
        // The list returned by the store is emptied and refilled in place with the kept items, in
        // their original order.
        names.clear();
        names.addAll(filteredNames);

        for(int i = 0; i<names.size(); i++){
            if (names.get(i) != null) {
                String who = names.get(i).getWhoMembers();
                boolean header = false;
                // Items with null or empty whoMembers skip the member scan, so they can only be
                // added through the showOwners-equals-colorOwners fallback below.
                if (who != null && !who.equals("")) {
                    boolean color1 = false;
                    // color1 marks the item as needing a new color owner. It is true when
                    // showcolor is empty, or when showcolor names someone who is neither the joint
                    // marker nor found in colorOwners.
                    if (names.get(i).getShowcolor() != null && !names.get(i).getShowcolor().equals("")) {
                        if (!names.get(i).getShowcolor().equals("ColorForJointEvents") && !colorOwners.contains(names.get(i).getShowcolor())) {
                            color1 = true;
                        }
                    } else {
                        color1 = true;
                    }
                    // split drops trailing empty strings, so the appended space adds no token. For
                    // example, "a b" yields the tokens a and b.
                    who = who.concat(" ");
                    String[] myww1 = who.split(" ");
                    for(int i1 = 0; i1 < myww1.length; i1++){
                        if (color1) {
                            // The current user wins whenever their id appears anywhere in who,
                            // whatever the token's position. Otherwise the first token, in who
                            // order, found in colorOwners becomes the owner. If neither matches,
                            // showcolor is left unchanged.
                            if (who.contains(userId)) {
                                names.get(i).setShowcolor(userId);
                                color1 = false;
                            } else if (colorOwners.contains(myww1[i1])) {
                                names.get(i).setShowcolor(myww1[i1]);
                                color1 = false;
                            }
                        }

                        boolean inshow = false;
                        if (myww1[i1].trim().contains(" ")) {
                            inshow = showOwners.contains(myww1[i1]);
                        } else {
                            // Each token must equal a whole showOwners entry, so membership is
                            // tested by exact id here, unlike the substring tests on colorOwners.
                            String[] myshow1 = showOwners.split(" ");
                            for (String show11 : myshow1) {
                                if (show11.equals(myww1[i1].trim())) {
                                    inshow = true;
                                }
                            }
                        }
                        // header makes sure the item is added at most once, even when several of
                        // its members are shown.
                        if (inshow && !header) {
                            header = true;
                            if (useRepeatTimes) {
                                names.get(i).setBegin(names.get(i).getRepeatStartTime());
                                if (names.get(i).getRepeatIsAllDay() == 1) {
                                    // All-day items end 1000 ms after their repeat end, so a
                                    // repeat end of T gives an end of T + 1000.
                                    names.get(i).setEnd(names.get(i).getRepeatEndTime() + 1000);
                                } else {
                                    names.get(i).setEnd(names.get(i).getRepeatEndTime());
                                }
                            }
                            eventItemList.add(names.get(i));
                        }
                        // Stop once the event is added and has its color; it is added only once.
                        if (header && !color1) {
                            break;
                        }
                    }
                }
                // Items with no shown member are still included when showOwners equals
                // colorOwners, and they get the calendar owner's color index. Otherwise they are
                // left out.
                if (!header) {
                    if (showOwners.equals(colorOwners)) {
                        // getUserownercolor must be a valid index into COLOR_RGB_CALEN, or the
                        // lookup throws ArrayIndexOutOfBoundsException.
                        names.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                        names.get(i).setColorint(calendar.getUserownercolor());
                        if (useRepeatTimes) {
                            if (names.get(i).getRepeatIsAllDay() == 1) {
                                names.get(i).setEnd(names.get(i).getRepeatEndTime() + 1000);
                            } else {
                                names.get(i).setEnd(names.get(i).getRepeatEndTime());
                            }
                            names.get(i).setBegin(names.get(i).getRepeatStartTime());
                        }
                        eventItemList.add(names.get(i));
                    }
                }
            }

        }
        // Second pass over the kept items. Empty titles become "No Title", joint items take the
        // joint color, and others take the setedshowcolor of the first user whose id equals
        // showcolor. With no such user, any color set earlier stays.
        for(int i = 0; i<eventItemList.size(); i++){
            if (eventItemList.get(i).getTitle() == null || eventItemList.get(i).getTitle().equals("")){
                eventItemList.get(i).setTitle("No Title");
            }
            if (eventItemList.get(i).getShowcolor() != null && eventItemList.get(i).getShowcolor().equals("ColorForJointEvents")){
                eventItemList.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getJointColor()]);
                eventItemList.get(i).setColorint(calendar.getJointColor());
            } else {
                for(int i1 = 0; i1<users.size(); i1++){
                    if (eventItemList.get(i).getShowcolor() != null &&
                            eventItemList.get(i).getShowcolor().equals(users.get(i1).getUserID())){
                        eventItemList.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[users.get(i1).getSetedshowcolor()]);
                        eventItemList.get(i).setColorint(users.get(i1).getSetedshowcolor());
                        break;
                    }
                }
            }
        }
        // Local calendar items are added only when userId occurs in showOwners (a substring test)
        // and isShowLocalCal is 1. They bypass the module and member filters, and all of them get
        // the owner color, including event_color.
        if (showOwners.contains(userId) && calendar.getIsShowLocalCal() == 1){
            ArrayList<CalendarItem> events = dataService.loadEventsInRange(null, circleId, fromMillis, toMillis);
            for(int i = 0; i<events.size(); i++){
                events.get(i).setEvent_color(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                events.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                events.get(i).setColorint(calendar.getUserownercolor());
                if (events.get(i).getTitle() == null || events.get(i).getTitle().equals("")){
                    events.get(i).setTitle("No Title");
                }
                if (useRepeatTimes) {
                    if (events.get(i).getRepeatIsAllDay() == 1) {
                        events.get(i).setEnd(events.get(i).getRepeatEndTime() + 1000);
                    } else {
                        events.get(i).setEnd(events.get(i).getRepeatEndTime());
                    }

                    events.get(i).setBegin(events.get(i).getRepeatStartTime());
                }
                eventItemList.add(events.get(i));
            }
        }
        if (!birthdaysHidden) {
            // Birthdays are fetched by the calendar years of fromDate and toDate as well as by the
            // millisecond range.
            ArrayList<BirthdayRecord> birthdays = dataService.getBirthdays(circleId, fromMillis, toMillis, fromDate.get(Calendar.YEAR), toDate.get(Calendar.YEAR), null, false, timeZone);
            if(birthdays.size()>0){
                ArrayList<CalendarItem> birthdayItems = DataMapper.birthdaysToEvents(birthdays);
                for(int i11 = 0; i11<birthdayItems.size(); i11++){
                    // The owner color is applied only inside the empty-title branch and only with
                    // useRepeatTimes, so titled birthday items keep whatever color they already
                    // had.
                    if(birthdayItems.get(i11).getTitle() == null || birthdayItems.get(i11).getTitle().equals("")){
                        birthdayItems.get(i11).setTitle("No Title");
                        if(useRepeatTimes){
                            birthdayItems.get(i11).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                            birthdayItems.get(i11).setColorint(calendar.getUserownercolor());
                        }
                    }
                    eventItemList.add(birthdayItems.get(i11));

                }
            }
        }
        if (!anniversariesHidden) {
            // Anniversaries are converted with scheduleToBirthdayEvents and get the owner color
            // only when useRepeatTimes is set. Unlike birthdays, their empty titles are not
            // replaced.
            ArrayList<EventRecord> wedding = dataService.getAnniversaries(circleId, fromMillis, toMillis, null, false, timeZone, calendar);
            if(wedding.size()>0){
                ArrayList<CalendarItem> Tmps = DataMapper.scheduleToBirthdayEvents(wedding);
                for(int j = 0; j<Tmps.size(); j++){
                    if (useRepeatTimes){
                        Tmps.get(j).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                        Tmps.get(j).setColorint(calendar.getUserownercolor());
                    }
                    eventItemList.add(Tmps.get(j));
                }
            }
        }

        // The list is returned unsorted, in build order: store events, local calendar events,
        // birthdays, then anniversaries.
        return eventItemList;
    }

    /**
     * Returns every store event in the range after resolving its color owner, with no module,
     * showOwners or recipe filtering. Local calendar events are appended when isShowLocalCal is 1.
     * begin and end are not changed.
     */
    public static ArrayList<CalendarItem> buildLocalEvents(FamilyDataStore dataService, String circleId, String userId, GregorianCalendar fromDate, GregorianCalendar toDate, String colorOwners, ArrayList<UserSettings> users, UserSettings calendar, TimeZone timeZone) {
        ArrayList<CalendarItem> res = new ArrayList<>();
        ArrayList<CalendarItem> datas = dataService.getEventsInRange(circleId, userId, fromDate.getTimeInMillis(), toDate.getTimeInMillis(), null, false, timeZone);
        for(int i =0; i<datas.size(); i++){
            if (datas.get(i).getShowcolor() != null && !datas.get(i).getShowcolor().equals("")){
                // A showcolor naming someone outside colorOwners, other than the joint marker, is
                // replaced by userId when who contains it, or else by the first who token found in
                // colorOwners. With no match it stays as it is.
                if (!datas.get(i).getShowcolor().equals("ColorForJointEvents") &&
                        !colorOwners.contains(datas.get(i).getShowcolor())){
                        String who = datas.get(i).getWhoMembers();
                        if (who != null) {
                            who = who.concat(" ");
                            if (who.contains(userId)) {
                                datas.get(i).setShowcolor(userId);
                            } else {
                                String[] myww1 = who.split(" ");
                                for(int k1 = 0; k1<myww1.length; k1++){
                                    if (colorOwners.contains(myww1[k1])){
                                        datas.get(i).setShowcolor(myww1[k1]);
                                        break;
                                    }
                                }

                            }
                        }
                }


            } else {
                String who = datas.get(i).getWhoMembers();
                if (who != null) {
                    who = who.concat(" ");
                    String[] myww1 = who.split(" ");
                    if (who.contains(userId)) {
                        datas.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                    } else {
                        for(int k1 = 0; k1<myww1.length; k1++){
                            if (colorOwners.contains(myww1[k1])){
                                datas.get(i).setShowcolor(myww1[k1]);
                                break;
                            }
                        }
                    }
                }
            }
            // Every item starts with the owner color, which the joint or per-user match below may
            // replace. On a per-user match only whichcolor is set, and colorint keeps its earlier
            // value.
            datas.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
            if (datas.get(i).getShowcolor() != null && datas.get(i).getShowcolor().equals("ColorForJointEvents")){
                datas.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getJointColor()]);
                datas.get(i).setColorint(calendar.getJointColor());
            } else {
                for(int i1 = 0; i1<users.size(); i1++){
                    if (datas.get(i).getShowcolor() != null &&
                            datas.get(i).getShowcolor().equals(users.get(i1).getUserID())){
                        datas.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[users.get(i1).getSetedshowcolor()]);
                        break;
                    }
                }
            }
            if (datas.get(i).getTitle() == null || datas.get(i).getTitle().equals("")){
                datas.get(i).setTitle("No Title");
            }
            res.add(datas.get(i));
        }
        // Unlike buildEventsWithOptions, local calendar items are added without checking whether
        // the user is shown, and they get only whichcolor and the default title.
        if (calendar.getIsShowLocalCal() == 1) {
            ArrayList<CalendarItem> events = dataService.loadEventsInRange(null, circleId, fromDate.getTimeInMillis(), toDate.getTimeInMillis());
            for(int i1 = 0; i1<events.size(); i1++){
                events.get(i1).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                if (events.get(i1).getTitle() == null || events.get(i1).getTitle().equals("")){
                    events.get(i1).setTitle("No Title");
                }
                res.add(events.get(i1));
            }
        }
        return res;
    }

    /**
     * Applies the buildLocalEvents color rules to an existing list in place. Items with getIslocal
     * 1 take the owner color and skip the rest. All others get their owner resolved from showcolor
     * and whoMembers, then a color from the joint or per-user settings.
     */
    public static void assignEventColors(ArrayList<CalendarItem> list, String colorOwners, String userId, UserSettings calendar, ArrayList<UserSettings> users) {
        for(int i =0; i<list.size(); i++){
            if (list.get(i).getIslocal() == 1) {
                list.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                continue;
            } else {
                if (list.get(i).getShowcolor() != null && !list.get(i).getShowcolor().equals("")){
                    if (!list.get(i).getShowcolor().equals("ColorForJointEvents") &&
                            !colorOwners.contains(list.get(i).getShowcolor())){
                        String who = list.get(i).getWhoMembers();
                        if (who != null) {
                            who = who.concat(" ");
                            if (who.contains(userId)) {
                                list.get(i).setShowcolor(userId);
                            } else {
                                String[] myww1 = who.split(" ");
                                for(int k1 = 0; k1<myww1.length; k1++){
                                    if (colorOwners.contains(myww1[k1])){
                                        list.get(i).setShowcolor(myww1[k1]);
                                        break;
                                    }
                                }

                            }
                        }
                    }


                } else {
                    String who = list.get(i).getWhoMembers();
                    if (who != null) {
                        who = who.concat(" ");
                        String[] myww1 = who.split(" ");
                        if (who.contains(userId)) {
                            list.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
                        } else {
                            for(int k1 = 0; k1<myww1.length; k1++){
                                if (colorOwners.contains(myww1[k1])){
                                    list.get(i).setShowcolor(myww1[k1]);
                                    break;
                                }
                            }
                        }
                    }
                }

            }
            // The owner color is the default for every non-local item, replaced below by the joint
            // color or by the setedshowcolor of the user whose id equals showcolor.
            list.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getUserownercolor()]);
            if (list.get(i).getShowcolor() != null && list.get(i).getShowcolor().equals("ColorForJointEvents")){
                list.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[calendar.getJointColor()]);
                list.get(i).setColorint(calendar.getJointColor());
            } else {
                for(int i1 = 0; i1<users.size(); i1++){
                    if (list.get(i).getShowcolor() != null &&
                            list.get(i).getShowcolor().equals(users.get(i1).getUserID())){
                        list.get(i).setWhichcolor(MyApplication.COLOR_RGB_CALEN[users.get(i1).getSetedshowcolor()]);
                        break;
                    }
                }
            }
        }
    }
}
